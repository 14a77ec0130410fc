/*
 * Holds one row of the WORK table, copied field by field by WorkDao. WorkCollectionActivity
 * selects works by category or showInMyWork, shows imagePath when set and patternPath otherwise,
 * and marks locked ones.
 */
package com.ixtafen.tint.dao;

import java.util.Date;

/**
 * Entity mapped to table "WORK": one picture of a category. patternPath is its asset, imagePath
 * the user's coloured image, lowResPath its small version.
 */
public class Work {

    private Long id;
    /**
     * Holds the folder name of the owning category, not its display name; WorkCollectionActivity
     * matches it against Category.getFolderName().
     */
    private String category;
    private String patternPath;
    private String patternFileName;
    /**
     * Empty or null until the user has a coloured image; WorkCollectionActivity then falls back to
     * the pattern.
     */
    private String imagePath;
    private String lowResPath;
    /**
     * True shows the lock icon over the picture in the grid.
     */
    private boolean locked;
    private boolean builtIn;
    /**
     * Works with this flag are the contents of the My Work category, whatever their own category
     * is.
     */
    private boolean showInMyWork;
    /**
     * Nullable; stored as milliseconds by Columns.
     */
    private Date createdAt;
    private Date updatedAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPatternPath() {
        return patternPath;
    }

    public void setPatternPath(String patternPath) {
        this.patternPath = patternPath;
    }

    public String getPatternFileName() {
        return patternFileName;
    }

    public void setPatternFileName(String patternFileName) {
        this.patternFileName = patternFileName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLowResPath() {
        return lowResPath;
    }

    public void setLowResPath(String lowResPath) {
        this.lowResPath = lowResPath;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public boolean isShowInMyWork() {
        return showInMyWork;
    }

    public void setShowInMyWork(boolean showInMyWork) {
        this.showInMyWork = showInMyWork;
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
