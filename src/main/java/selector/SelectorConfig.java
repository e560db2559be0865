package selector;

/**
 * The picture selector's settings that the crop reads. A false or 0 value leaves the choice to
 * the theme or to the crop screen.
 */
public class SelectorConfig {
    public boolean openWhiteStatusBar;
    public int cropToolbarColor;
    public int cropStatusBarColor;
    public int cropTitleColor;
    public boolean circleDimmedLayer;
    public int dimmedLayerColor;
    public int dimmedLayerBorderColor;
    public int circleStrokeWidth;
    public boolean showCropFrame;
    public boolean showCropGrid;
    public boolean hideBottomControls;
    public boolean freeStyleCrop;
    public int freeStyleCropMode;
    public float aspectRatioX;
    public float aspectRatioY;
    public int maxSizeX;
    public int maxSizeY;
    public String renameCropFileName;
    public boolean withVideoImage;
    public boolean multipleAnimation;
    public boolean dragCropFrame;
    public boolean scaleEnabled;
    public boolean rotateEnabled;
    public boolean dragSmoothToCenter;
    public boolean skipMultipleCrop;
    public String compressFormatName;

    public static class Holder {
        public static final SelectorConfig INSTANCE = new SelectorConfig();
    }
}
