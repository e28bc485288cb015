package com.velmelio.main.bean;

/**
 * Answer to the about-us request; AboutUsActivity parses it but reads no field.
 */
public class AboutUsInfo {
}
