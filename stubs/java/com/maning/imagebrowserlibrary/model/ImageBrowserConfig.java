// Replacement of MNImageBrowser's ImageBrowserConfig (working replacement written for this project): the option
// enums the app passes to MNImageBrowser (page transform, indicator style, screen orientation).
package com.maning.imagebrowserlibrary.model;

public class ImageBrowserConfig {

    public enum TransformType {
        Transform_Default
    }

    public enum IndicatorType {
        Indicator_Number
    }

    public enum ScreenOrientationType {
        ScreenOrientation_Portrait
    }
}
