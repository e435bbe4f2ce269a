/*
 * Models a function layout: a def list of groups, where each group is a Bean holding a function
 * label, a left-logo string and a list of Item entries. It also holds per-channel ChangeChannel
 * entries, a functionFrame string list and two Integer lists, hotFunction and newFunction. The
 * whole tree is Java-serializable. Item is also Parcelable, so a single entry can be passed
 * through an Android Parcel on its own.
 */
package com.obvetro.retouch.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java computes one from each
 * class's shape, and changing the fields changes that value.
 */
public class HomeFunction implements Serializable {

    private List<ChangeChannel> changeChannel;
    private List<Bean> def;
    private List<String> functionFrame;
    private List<Integer> hotFunction;
    private List<Integer> newFunction;

    public List<ChangeChannel> getChangeChannel() {
        return changeChannel;
    }

    public List<Bean> getDef() {
        return def;
    }

    public List<String> getFunctionFrame() {
        return functionFrame;
    }

    public List<Integer> getHotFunction() {
        return hotFunction;
    }

    public List<Integer> getNewFunction() {
        return newFunction;
    }

    public void setChangeChannel(List<ChangeChannel> changeChannel) {
        this.changeChannel = changeChannel;
    }

    public void setDef(List<Bean> def) {
        this.def = def;
    }

    public void setFunctionFrame(List<String> functionFrame) {
        this.functionFrame = functionFrame;
    }

    public void setHotFunction(List<Integer> hotFunction) {
        this.hotFunction = hotFunction;
    }

    public void setNewFunction(List<Integer> newFunction) {
        this.newFunction = newFunction;
    }

    /**
     * Pairs a channel string with a list of int types; selecting the entry that applies happens
     * outside this class.
     */
    public static class ChangeChannel implements Serializable {
        private String channel;
        private List<Integer> types;


        public String getChannel() {
            return channel;
        }

        public List<Integer> getTypes() {
            return types;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setTypes(List<Integer> types) {
            this.types = types;
        }
    }

    /**
     * One group in the def list; its item list is stored and returned by reference.
     */
    public static class Bean implements Serializable {

        private String function;
        private List<Item> item;
        private String leftlogo;

        public String getFunction() {
            return function;
        }

        public List<Item> getItem() {
            return item;
        }

        public String getLeftlogo() {
            return leftlogo;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }

        public void setLeftlogo(String leftlogo) {
            this.leftlogo = leftlogo;
        }
    }

    /**
     * Travels through Parcel, where it is rebuilt field by field in CREATOR, and through Java
     * serialization with the group that holds it.
     */
    public static class Item implements Parcelable, Serializable {
        private String subtitle;
        private String title;
        private int type;
        private List<String> pic_path;
        private List<String> icon_path;

        /**
         * Defaults to 0; it is the last value written to and read from the parcel.
         */
        private int frame;


        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public List<String> getPic_path() {
            return pic_path;
        }

        public List<String> getIcon_path() {
            return icon_path;
        }

        public int getFrame() {
            return frame;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPic_path(List<String> pic_path) {
            this.pic_path = pic_path;
        }

        public void setIcon_path(List<String> icon_path) {
            this.icon_path = icon_path;
        }

        public void setFrame(int frame) {
            this.frame = frame;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int flags) {
            // The order title, subtitle, pic_path, icon_path, type, frame must match the read
            // order in CREATOR exactly, because Parcel values carry no names; a new field needs
            // the same slot on both sides.
            parcel.writeString(getTitle());
            parcel.writeString(getSubtitle());
            // A null list is written as a -1 length and read back as null by
            // createStringArrayList, so a null list stays null after the trip.
            parcel.writeStringList(getPic_path());
            parcel.writeStringList(getIcon_path());
            parcel.writeInt(getType());
            parcel.writeInt(getFrame());
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                // Builds the entry through the no-arg constructor and setters, reading the values
                // in the same order writeToParcel wrote them.
                Item item = new Item();
                item.setTitle(in.readString());
                item.setSubtitle(in.readString());
                item.setPic_path(in.createStringArrayList());
                item.setIcon_path(in.createStringArrayList());
                item.setType(in.readInt());
                item.setFrame(in.readInt());
                return item;
            }

            @Override
            public Item[] newArray(int size) {
                // Used by Android when it unparcels arrays; each slot starts out null.
                return new Item[size];
            }
        };
    }
}
