/*
 * Holds the program and chapter data that a review row needs. ReviewAdapter takes it as its model
 * type, shows chapterName and chapterDetails, and opens youtubeLink and facebookLink. The other
 * fields (program name, cover, overview, materials, teacher and programCode) travel with it, but
 * that adapter does not read them. Like ProgramObject, whose fields it repeats, it extends
 * RecyclerView.Adapter.
 */
package com.teldalor.ghettoacademy.Objects;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ProgramReviewObject extends RecyclerView.Adapter {

    String program;
    String program_cover;
    String overview;
    String materials;
    String teacherName;
    String chapterName;
    String chapterDetails;
    /**
     * ReviewAdapter tests both links for null before opening them, so either one may be left
     * unset.
     */
    String youtubeLink;
    String facebookLink;
    int programCode;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * The getter name getProgram_cover yields the property name program_cover for
     * getter-and-setter mapping.
     */
    public String getProgram_cover() {
        return program_cover;
    }

    public void setProgram_cover(String program_cover) {
        this.program_cover = program_cover;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterDetails() {
        return chapterDetails;
    }

    public void setChapterDetails(String chapterDetails) {
        this.chapterDetails = chapterDetails;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    /**
     * Returns 0 when no code was set.
     */
    public int getProgramCode() {
        return programCode;
    }

    public void setProgramCode(int programCode) {
        this.programCode = programCode;
    }

    @Override
    public int getItemCount() {
        return programCode;
    }
}
