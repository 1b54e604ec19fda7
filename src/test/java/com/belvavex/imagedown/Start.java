/*
 * Test helpers that launch the app from its launcher intent in Robolectric, open whatever activity
 * an intent names, and poll the main looper until images load or a new activity is started. The
 * start test prints the home screen and, if asked, a search and its results, controlled by the
 * system properties images and q.
 */
package com.belvavex.imagedown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import imagesearch.ImageSearchServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

//Arranca la app como Android, desde el intent del lanzador, y muestra la pantalla principal
@RunWith(RobolectricTestRunner.class)
public class Start {
	static ActivityController<HomeActivity> launch() throws Exception {
		//un proceso nuevo: el ImageLoader de otra ejecución no sigue configurado
		if (ImageLoader.getInstance().isInited()) {
			// Destroying the loader lets BaseActivity run init again with this test's context.
			ImageLoader.getInstance().destroy();
		}
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent resolves to HomeActivity, hence the cast.
		return (ActivityController<HomeActivity>) abrir(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	static ActivityController<? extends Activity> abrir(Intent intent) throws Exception {
		// asSubclass throws if the named class is not an Activity.
		Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so its views are attached.
		return Robolectric.buildActivity(clase, intent).setup();
	}

	//abre la pantalla de imágenes y espera a que carguen las que se ven
	static AdapterView<?> cargar(Intent intent) throws Exception {
		Activity screen = abrir(intent).get();
		AdapterView<?> vista = (AdapterView<?>) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Up to 200 rounds of 50 ms, about ten seconds. Waiting stops once at least one child
		// exists and every child has a drawable. Each round idles the main looper so that posted
		// display callbacks run.
		for (int i = 0; i < 200 && (vista.getChildCount() == 0 || cargadas(vista) < vista.getChildCount()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return vista;
	}

	static boolean cargada(View imagen) {
		// An image counts as loaded once its ImageView holds a drawable; the children are assumed
		// to be ImageViews.
		return ((ImageView) imagen).getDrawable() != null;
	}

	static int cargadas(AdapterView<?> vista) {
		int cargadas = 0;
		for (int i = 0; i < vista.getChildCount(); i++) {
			cargadas += cargada(vista.getChildAt(i)) ? 1 : 0;
		}
		return cargadas;
	}

	//espera a que la app abra otra actividad
	static Intent siguiente(Activity activity) throws InterruptedException {
		// peek leaves the intent queued; getNextStartedActivity then removes and returns it, or
		// null after about ten seconds with no new activity.
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void start() throws Exception {
		// The images property names a folder to serve, and q is the text to search for.
		String images = System.getProperty("images"), q = System.getProperty("q");
		if (images != null) {
			HttpServer server = ImageSearchServer.start(new File(images), 0);
			HomeActivity.google = HomeActivity.bing = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		HomeActivity home = launch().get();
		System.out.println("== " + home.getClass().getSimpleName());
		// The first child of the content frame is the root of the home layout.
		ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			// Buttons are TextViews, so their labels are printed too.
			String text = v instanceof TextView ? ((TextView) v).getText().toString()
					: v instanceof Spinner ? String.valueOf(((Spinner) v).getSelectedItem()) : "";
			System.out.println(v.getClass().getSimpleName() + " \"" + text + "\"" + (v.isEnabled() ? "" : " (disabled)"));
		}
		if (q != null) {
			home.et.setText(q);
			home.findViewById(R.id.button1).performClick();
			Intent intent = siguiente(home);
			System.out.println("== " + intent.getComponent().getShortClassName() + " pedo=" + Arrays.toString(intent.getStringArrayExtra("pedo")));
			if (intent.getComponent().getClassName().equals(ImageGridActivity.class.getName())) {
				AdapterView<?> grid = cargar(intent);
				for (int i = 0; i < grid.getChildCount(); i++) {
					// Children are only the visible rows, so positions are offset by the first
					// visible position.
					System.out.println(grid.getItemAtPosition(grid.getFirstVisiblePosition() + i) + (cargada(grid.getChildAt(i)) ? " loaded" : " not loaded"));
				}
			}
		}
	}
}
