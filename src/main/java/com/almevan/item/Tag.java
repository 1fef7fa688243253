/*
 * Holds an item's tag text, trimmed on set, and can strip three fixed phrases from it.
 */
package com.almevan.item;

public class Tag {

    private String tags = "";

    public static void main(String[] args) {
        new Tag();
    }

    public String getTags() {
        return tags;
    }
    /**
     * Deletes the matched phrases only, and any separators around them remain.
     */
    public void removeTags(){
        //不要なタグの削除
        this.tags = tags.replace("ブランド直営店ラッピングOK", "")
        .replace("手元に在庫あり(即発送可能)", "")
        .replace("ギフトラッピングOK", "");
    }

    public void setTags(String tags) {
        this.tags = tags.trim();
    }
}
