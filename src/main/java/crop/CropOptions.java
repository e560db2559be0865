package crop;

import android.os.Bundle;

/**
 * The crop screen's options, as intent extras.
 */
public class CropOptions {
    public final Bundle optionBundle = new Bundle();
}
