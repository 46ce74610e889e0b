/*
 * Holds one public boolean flag, set by its constructor and changeable afterwards.
 */
package com.weltatro.zettakit.event;

public class PermissionEvent {
    public boolean isGrantPermission;

    public PermissionEvent(boolean isGrantPermission) {
        this.isGrantPermission = isGrantPermission;
    }
}
