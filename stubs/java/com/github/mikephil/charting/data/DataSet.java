// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project: the library is
// served by no registry. It keeps what the app calls and holds the data it is given; it draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/** A data set holding its list of entries. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {
    private List<T> values;

    public DataSet(List<T> values, String label) {
        super(label);
        this.values = values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }
}
