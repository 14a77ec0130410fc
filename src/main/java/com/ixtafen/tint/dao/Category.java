/*
 * Holds one row of the CATEGORY table. CategoryDao copies each field to and from the column of the
 * same position, and WorkCollectionActivity reads name, myWork and folderName to pick which works
 * to show.
 */
package com.ixtafen.tint.dao;

import java.util.Date;

/**
 * Entity mapped to table "CATEGORY". New rows are shown.
 */
public class Category {

    private Long id;
    private String name;
    /**
     * Matched against Work.category when selecting a normal category's pictures.
     */
    private String folderName;
    /**
     * Stored as a NOT NULL integer, so it defaults to 0 on a new object.
     */
    private int order;
    private String coverPath;
    private boolean hasCover;
    /**
     * When true, the category lists works flagged showInMyWork instead of works matched by folder
     * name.
     */
    private boolean myWork;
    /**
     * Stored as 0 or 1; reading a row overwrites this default with the column's value.
     */
    private boolean show = true;
    /**
     * Nullable; Columns stores it as milliseconds and leaves NULL when unset.
     */
    private Date createdAt;
    private Date updatedAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean hasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public boolean isMyWork() {
        return myWork;
    }

    public void setMyWork(boolean myWork) {
        this.myWork = myWork;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
