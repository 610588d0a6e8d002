/*
 * Holds one image group: its integer group id, its name and its image count.
 */
package com.drarono.pricetv.data.entity;

public class SerialIamgeEntity {
    public int imgnum;
    public int groupid;
    public String name;
}
