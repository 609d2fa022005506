// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project: the library is
// served by no registry. It keeps what the app calls and holds the data it is given; it draws nothing.
package com.github.mikephil.charting.animation;

public class Easing {

    /** The easing curves the app names for its chart animations. */
    public enum EasingOption {
        EaseOutCubic,
        EaseInOutQuad
    }
}
