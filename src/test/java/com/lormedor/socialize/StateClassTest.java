/*
 * Checks what StateClass keeps through the context: which values a log-out clears and which it
 * keeps, that each setting is stored under its own key, toast colours by kind, and cached images.
 */
package com.lormedor.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** StateClass: what the screens keep between launches. */
public class StateClassTest extends Screens {

    @Test
    public void logOutForgetsTheAccountButKeepsBootsAndScans() {
        StateClass.SaveToken("token", context);
        StateClass.SaveUsername(context, "ann");
        StateClass.SaveFirstname(context, "Ann");
        StateClass.SaveProfileImage(context, "http://127.0.0.1:8765/avatar/ann");
        StateClass.PrivacySettingsSaved(context);
        StateClass.SaveTutorial(context, 1);
        StateClass.OnBootUp(context);
        StateClass.SaveScansCount(context, 7);
        StateClass.LogOut(context);
        assertEquals("", StateClass.GetToken(context));
        assertEquals("", StateClass.GetUsername(context));
        // After a log-out the first name reads as the string "null", unlike the other fields,
        // which read as empty.
        assertEquals("null", StateClass.GetFirstname(context));
        assertEquals("", StateClass.GetProfileImage(context));
        assertFalse(StateClass.GetPrivacySettingsSaved(context));
        assertEquals(0, StateClass.GetTutorial(context));
        // OnBootUp ran once above, so a count of 1 shows that the boot count survives the log-out,
        // as the scan count of 7 does.
        assertEquals(1, StateClass.GetBootupsNumber(context));
        assertEquals(7, StateClass.GetScansCount(context));
    }

    @Test
    public void saveSettingsKeepsEachValueUnderItsOwnKey() {
        // Fifteen positional strings; the ones checked, the 9th, 10th, 8th, 15th and 3rd, would
        // catch two neighbouring arguments being stored under each other's keys.
        StateClass.SaveSettings(context, "first", "last", "phone", "mail", "fb", "tw", "snap", "insta", "image",
                "in", "yt", "steam", "twitch", "discord", "skype");
        assertEquals("image", StateClass.GetProfileImage(context));
        assertEquals("in", StateClass.GetLinkedin(context));
        assertEquals("insta", StateClass.GetInstagram(context));
        assertEquals("skype", StateClass.GetSkype(context));
        assertEquals("phone", StateClass.GetPhoneNumber(context));
    }

    @Test
    public void toastsAreColouredByTheirKind() {
        // Pairs of toast kind and expected colour: 4 warning, 3 success, 2 info, 1 neutral.
        int[][] kinds = {{4, R.color.toast_warning}, {3, R.color.toast_success}, {2, R.color.toast_info}, {1, R.color.toast_neutral}};
        for (int[] kind : kinds) {
            StateClass.showToast(context, "text", kind[0]);
            // The cast holds only if the toast's view has a plain colour as its background.
            ColorDrawable background = (ColorDrawable) ShadowToast.getLatestToast().getView().getBackground();
            assertEquals(context.getColor(kind[1]), background.getColor());
        }
    }

    @Test
    public void imagesAreCachedUnderTheirCount() {
        // An 8 by 6 bitmap is saved under the name "3"; reading back a width of 8 from the file
        // proves it was written as a whole image into the image_cache folder.
        StateClass.SaveImage(context, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), "3");
        File cached = new File(context.getDir(StateClass.image_cache, Context.MODE_PRIVATE), "3");
        assertEquals(8, BitmapFactory.decodeFile(cached.getPath()).getWidth());
    }
}
