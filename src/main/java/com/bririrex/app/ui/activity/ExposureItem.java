/*
 * Plain record for one exposure entry: id, title, file path and duration.
 */
package com.bririrex.app.ui.activity;

class ExposureItem {

    int id;
    String title;
    String path;
    int duration;
}
