/*
 * Holds one inspiration entry built from text values, through one of two constructors that fill
 * different sets of fields. The first fills title, keywords, ratio, the video image and result
 * fields and release time, and turns the literal text "null" into an empty string. The second
 * fills url, ratio, title, lora, model and keywords as given, and turns four flags into booleans.
 * Both derive id the same way, and any field a constructor does not set stays null or false. The
 * getters and setters then read and replace single fields with no further checks.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

import app.util.HomeDataProvider;

/**
 * Serializable, so an instance can be passed whole through Java serialization; every field here is
 * a String, int or boolean.
 */
public class InspirationBean implements Serializable {
    private String url;
    private String ratio;
    private String title;
    private int id;
    private String lora;
    private String model;
    private String show_key_words;
    private boolean enable_hr;
    private boolean restore_faces;
    private boolean face_editor;
    private boolean enhance;
    private String video_first_image;
    private String start_image;
    private String end_image;
    private String result_gif;
    private String result_video;
    private String video_style;
    private String release_time;

    /**
     * Each text argument equal to "null" is stored as "", while a real null fails that check and
     * stays null: title "null" gives "", and title null gives null. url, lora and model are not
     * touched and stay null, and the four flags stay false.
     */
    public InspirationBean(String title, String id, String show_key_words, String ratio, String video_first_image, String start_image, String end_image, String result_gif, String result_video, String video_style,String release_time, int type) {
        this.title = "null".equals(title) ? "" : title;
        // The id is parsed only when HomeDataProvider.isInteger accepts it; any other text, such
        // as "abc", leaves -1, so -1 marks an entry without a usable numeric id.
        if (HomeDataProvider.isInteger(id)){
            this.id =Integer.parseInt(id);
        }else {
            this.id =-1;
        }
        this.show_key_words = "null".equals(show_key_words) ? "" : show_key_words;
        this.ratio = "null".equals(ratio) ? "" : ratio;
        this.video_first_image = "null".equals(video_first_image) ? "" : video_first_image;
        this.start_image = "null".equals(start_image) ? "" : start_image;
        this.end_image = "null".equals(end_image) ? "" : end_image;
        this.result_gif = "null".equals(result_gif) ? "" : result_gif;
        this.result_video = "null".equals(result_video) ? "" : result_video;
        this.video_style = "null".equals(video_style) ? "" : video_style;
        this.release_time = "null".equals(release_time) ? "" : release_time;
    }

    /**
     * Unlike the first constructor, text values are kept exactly, so a literal "null" title stays
     * "null"; the video fields and release time stay null.
     */
    public InspirationBean(String url, String ratio, String title, String id, String lora, String model, String show_key_words, String enable_hr, String restore_faces, String face_editor, String enhance) {
        this.url = url;
        this.ratio = ratio;
        this.title = title;
        if (HomeDataProvider.isInteger(id)){
            this.id =Integer.parseInt(id);
        }else {
            this.id =-1;
        }
        this.lora = lora;
        this.model = model;
        this.show_key_words = show_key_words;
        // Only the exact text "1" sets a flag; "true", "01", "" or null all give false. The same
        // rule repeats for restore_faces, face_editor and enhance.
        if ("1".equals(enable_hr))
        {
            this.enable_hr = true;
        }
        else
        {
            this.enable_hr = false;
        }
        if ("1".equals(restore_faces))
        {
            this.restore_faces = true;
        }
        else
        {
            this.restore_faces = false;
        }
        if ("1".equals(face_editor))
        {
            this.face_editor = true;
        }
        else
        {
            this.face_editor = false;
        }
        if ("1".equals(enhance))
        {
            this.enhance = true;
        }
        else
        {
            this.enhance = false;
        }
    }

    public String getEnd_image() {
        return end_image;
    }

    public int getId() {
        return id;
    }

    public String getLora() {
        return lora;
    }

    public String getModel() {
        return model;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getResult_gif() {
        return result_gif;
    }

    public String getResult_video() {
        return result_video;
    }

    public String getShow_key_words() {
        return show_key_words;
    }

    public String getStart_image() {
        return start_image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_first_image() {
        return video_first_image;
    }

    public String getVideo_style() {
        return video_style;
    }

    public boolean isEnable_hr() {
        return enable_hr;
    }

    public boolean isEnhance() {
        return enhance;
    }

    public boolean isFace_editor() {
        return face_editor;
    }

    public boolean isRestore_faces() {
        return restore_faces;
    }

    public void setEnable_hr(boolean enable_hr) {
        this.enable_hr = enable_hr;
    }

    public void setEnd_image(String end_image) {
        this.end_image = end_image;
    }

    public void setEnhance(boolean enhance) {
        this.enhance = enhance;
    }

    public void setFace_editor(boolean face_editor) {
        this.face_editor = face_editor;
    }

    /**
     * Stores any int as given, including -1, which the constructors use for an id that was not an
     * integer.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLora(String lora) {
        this.lora = lora;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setRestore_faces(boolean restore_faces) {
        this.restore_faces = restore_faces;
    }

    public void setResult_gif(String result_gif) {
        this.result_gif = result_gif;
    }

    public void setResult_video(String result_video) {
        this.result_video = result_video;
    }

    public void setShow_key_words(String show_key_words) {
        this.show_key_words = show_key_words;
    }

    public void setStart_image(String start_image) {
        this.start_image = start_image;
    }

    /**
     * Setters store values as given, without the "null" to "" mapping that the first constructor
     * applies.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_first_image(String video_first_image) {
        this.video_first_image = video_first_image;
    }

    public void setVideo_style(String video_style) {
        this.video_style = video_style;
    }
}
