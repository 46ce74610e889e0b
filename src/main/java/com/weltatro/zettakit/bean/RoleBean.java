package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * The member's role in a group, held by RelationBean. Nothing reads its content.
 */
public class RoleBean implements Serializable {
}
