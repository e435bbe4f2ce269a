/*
 * Bundles an int type, a File and a URL string in public fields that the constructor sets and any
 * code can change directly.
 */
package com.obvetro.retouch.model;

import java.io.File;

public  class GifBean {

        public  int type;
        public  File file;
        public  String url;

        public GifBean(int type, File file, String url) {
            this.type = type;
            this.file = file;
            this.url = url;
        }
    }
