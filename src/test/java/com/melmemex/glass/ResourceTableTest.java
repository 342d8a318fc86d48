/*
 * Checks the generated R constants against the resource table of Robolectric's application.
 * Reflection walks every nested R class and the appcompat drawable class, and each static int must
 * map back to its own type and entry name. Other tests load strings, drawables, layouts, the menu,
 * XML and raw entries by id, and expect fixed ids outside the table to throw. All tests share the
 * Resources instance taken from the application when the test object is built.
 */
package com.melmemex.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.appcompat.R$drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    /**
     * Reads each public static field of type as a resource id and requires the table to report
     * typeName and the field's own name for it; the field name is the failure message, so a
     * mismatched constant is named.
     */
    private void assertNamed(Class<?> type, String typeName) throws IllegalAccessException {
        for (Field field : type.getFields()) {
            // Instance fields have no value without an object, so getInt(null) would fail on them.
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int id = field.getInt(null);
            assertEquals(field.getName(), typeName, res.getResourceTypeName(id));
            assertEquals(field.getName(), res.getResourceEntryName(id));
        }
    }

    @Test
    public void everyConstantResolvesToItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            // The simple names of the nested R classes, such as string or layout, double as the
            // expected resource type names.
            assertNamed(type, type.getSimpleName());
        }
        // The appcompat drawable class is not nested in R, so it is checked separately with its
        // type name given by hand.
        assertNamed(R$drawable.class, "drawable");
    }

    @Test
    public void stringsResolveFormatAndEndAtTheLastId() {
        assertTrue(app.getString(R.string.app_name).length() > 0);
        String home = app.getString(R.string.abc_action_bar_home_description_format, "Walls", "Up");
        assertTrue(home, home.contains("Walls") && home.contains("Up"));
        // A fixed id expected to be absent from the string table must raise NotFoundException
        // rather than resolve.
        assertThrows(Resources.NotFoundException.class, () -> res.getString(0x7f0800df));
    }

    @Test
    public void appcompatDrawablesLoadAroundTheirGap() {
        assertNotNull(res.getDrawable(R$drawable.abc_ab_share_pack_mtrl_alpha, null));
        assertNotNull(res.getDrawable(R$drawable.abc_textfield_search_material, null));
        assertNotNull(res.getDrawable(R$drawable.notification_template_icon_bg, null));
        // Like the string check, this fixed id is expected to have no drawable and must throw.
        assertThrows(Resources.NotFoundException.class, () -> res.getDrawable(0x7f02003b, null));
    }

    @Test
    public void everyLayoutInflatesIntoAParent() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        for (Field field : R.layout.class.getFields()) {
            // With a parent but attachToRoot false, the inflater builds layout params from the
            // root element without attaching it, so every layout must come back with params.
            View view = inflater.inflate(field.getInt(null), new FrameLayout(app), false);
            assertNotNull(field.getName(), view.getLayoutParams());
        }
    }

    @Test
    public void menuXmlAndRawResourcesLoad() throws Exception {
        // The PopupMenu only supplies a real Menu to inflate into; it is never shown.
        Menu menu = new PopupMenu(app, new View(app)).getMenu();
        new MenuInflater(app).inflate(R.menu.menu_main, menu);

        XmlPullParser parser = res.getXml(R.xml.appfilter);
        // Advances past the document start to the first element tag.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("resources", parser.getName());

        try (InputStream in = res.openRawResource(R.raw.appfilter)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<resources"));
        }
        try (InputStream in = res.openRawResource(R.raw.share)) {
            Bitmap share = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode, so an unreadable image fails
            // here.
            assertEquals(1, share.getWidth());
        }
    }
}
