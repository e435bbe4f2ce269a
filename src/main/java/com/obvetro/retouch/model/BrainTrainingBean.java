package com.obvetro.retouch.model;

import java.util.ArrayList;

/**
 * One category of the brain-training home page and the functions listed under it.
 */
public class BrainTrainingBean {
    private String title;
    private ArrayList<BrainTrainingFunction> functions = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<BrainTrainingFunction> getFunctions() {
        return functions;
    }

    public void setFunctions(ArrayList<BrainTrainingFunction> functions) {
        this.functions = functions;
    }

    /**
     * One training function: id picks its screen, res is its icon, free ones open without VIP.
     */
    public static class BrainTrainingFunction {
        private int id;
        private String name;
        private int res;
        private boolean free;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }
    }
}
