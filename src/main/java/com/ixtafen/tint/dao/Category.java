package com.ixtafen.tint.dao;

import java.util.Date;

/**
 * Entity mapped to table "CATEGORY". Where the code reads one value under two names (imagePath
 * and coverPath, available and hasCover, local and myWork, updateTime and updatedAt), both names
 * reach the same field. New rows are shown.
 */
public class Category {

    private Long id;
    private String name;
    private String folderName;
    private int order;
    private String coverPath;
    private boolean hasCover;
    private boolean myWork;
    private boolean show = true;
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

    public String getImagePath() {
        return coverPath;
    }

    public void setImagePath(String imagePath) {
        this.coverPath = imagePath;
    }

    public boolean isAvailable() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public boolean isLocal() {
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

    public Date getUpdateTime() {
        return updatedAt;
    }

    public void setUpdateTime(Date updateTime) {
        this.updatedAt = updateTime;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
