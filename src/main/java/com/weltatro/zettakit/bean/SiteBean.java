/*
 * Holds two public string fields, api and web, accessed directly.
 */
package com.weltatro.zettakit.bean;

public class SiteBean {
    public String api;
    public String web;
}
