/*
 * Robolectric tests that drive HomeActivity against ImageSearchServer, which serves a temporary
 * folder of small JPEGs. abrir writes the files, starts the server and points the app at it, then
 * buscar clicks Search and records the requests the server printed. tearDown stops whatever server
 * the last test started.
 */
package com.belvavex.imagedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import imagesearch.ImageSearchServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	/**
	 * base is the server's root URL; peticiones holds everything printed to System.out during the
	 * last buscar.
	 */
	private String base, peticiones;

	@After
	public void tearDown() {
		if (server != null) {
			// A delay of 0 closes the server at once, freeing its port for the next test.
			server.stop(0);
		}
	}

	private static void jpg(File file) throws Exception {
		// The image is a plain RGB type because ImageIO's JPEG writer does not accept an alpha
		// channel.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	//la carpeta UIL donde el ImageLoader guarda lo descargado
	private static File uil() {
		return new File(Environment.getExternalStorageDirectory() + "/UIL");
	}

	//arranca el buscador de pega sobre unas imágenes JPEG y lanza la app apuntada a él
	private HomeActivity abrir(String texto, String... imagenes) throws Exception {
		for (String nombre : imagenes) {
			jpg(new File(tmp.getRoot(), nombre));
		}
		// Port 0 lets the system choose a free port, which is then read back from the server
		// address.
		server = ImageSearchServer.start(tmp.getRoot(), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Both search fields point to the same server, so the app's second request is answered
		// locally too.
		HomeActivity.google = HomeActivity.bing = base;
		HomeActivity home = Start.launch().get();
		home.et.setText(texto);
		return home;
	}

	//pulsa Buscar y guarda lo que el buscador de pega recibió
	private Intent buscar(HomeActivity home) throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream consola = System.out;
		// Autoflush makes every line the server prints reach salida before it is read in the
		// finally block.
		System.setOut(new PrintStream(salida, true));
		try {
			home.findViewById(R.id.button1).performClick();
			return Start.siguiente(home);
		} finally {
			// The console is restored even if the click or the wait throws.
			System.setOut(consola);
			peticiones = salida.toString();
		}
	}

	@Test
	public void homeScreenEnablesSearchOnlyWithText() throws Exception {
		HomeActivity home = Start.launch().get();
		Button search = home.findViewById(R.id.button1);
		// Position 0 of the size spinner is the prompt entry, not a filter.
		assertEquals("Elige el tamaño", ((Spinner) home.findViewById(R.id.spinnerSize)).getSelectedItem().toString());
		assertFalse(search.isEnabled());
		home.et.setText("gato");
		assertTrue(search.isEnabled());
		home.et.setText("");
		assertFalse(search.isEnabled());
	}

	@Test
	public void parseReadsBetweenTags() {
		String data = "[{\"ou\":\"http://a/b.jpg\",\"ow\":1}]";
		assertEquals("http://a/b.jpg", HomeActivity.parse(data));
		assertEquals("http://a/b.jpg", HomeActivity.parse1(data));
		// With no match, parse gives an empty string while parse1 gives null.
		assertEquals("", HomeActivity.parse("nada"));
		assertNull(HomeActivity.parse1("nada"));
	}

	@Test
	public void searchOpensGridWithMatchingImages() throws Exception {
		// The server lowercases the query "Red car" into the words red and car and needs both in a
		// file name. That keeps red-car and big-red-car, drops red-apple, which lacks car, and
		// drops blue-car, which lacks red.
		HomeActivity home = abrir("Red car", "red-car.jpg", "red-apple.jpg", "blue-car.jpg", "big-red-car.jpg");
		Intent intent = buscar(home);
		assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
		//el buscador da todas las entradas en una sola línea: cada una es una URL
		String[] urls = intent.getStringArrayExtra("pedo");
		// Sorted because the folder listing that orders the results has no fixed order.
		Arrays.sort(urls);
		assertEquals(Arrays.asList(base + "/big-red-car.jpg", base + "/red-car.jpg"), Arrays.asList(urls));
	}

	//elige una entrada de cada filtro: tamaño, color, tipo y fecha
	private static void elegir(HomeActivity home, int size, int color, int type, int date) {
		home.spinnerS.setSelection(size);
		home.spinnerC.setSelection(color);
		home.spinnerT.setSelection(type);
		home.spinnerD.setSelection(date);
	}

	@Test
	public void filtersGoIntoTheRequest() throws Exception {
		HomeActivity home = abrir("gato");
		// As asserted below, entries 2, 3, 2 and 3 add isz:l, ic:gray, itp:face and qdr:w, and
		// entry 1 of each spinner adds nothing.
		elegir(home, 2, 3, 2, 3);
		buscar(home);
		// The trailing newline pins where the printed request ends, so no extra parameter can
		// follow.
		assertTrue(peticiones, peticiones.contains("/search?q=gato&tbm=isch&tbs=isz:l&tbs=ic:gray&tbs=itp:face&tbs=qdr:w\n"));
		elegir(home, 1, 1, 1, 1);
		buscar(home);
		assertTrue(peticiones, peticiones.contains("/search?q=gato&tbm=isch\n"));
	}

	@Test
	public void withoutNetworkOnlyToast() throws Exception {
		HomeActivity home = Start.launch().get();
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.et.setText("gato");
		home.findViewById(R.id.button1).performClick();
		assertEquals(home.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
		// Offline, no screen is started.
		assertNull(Start.siguiente(home));
	}

	@Test
	public void gridShowsImagesKeptInUilUntilBack() throws Exception {
		HomeActivity home = abrir("car", "red-car.jpg", "blue-car.jpg");
		AdapterView<?> grid = Start.cargar(buscar(home));
		assertEquals(2, grid.getChildCount());
		assertEquals(2, Start.cargadas(grid));
		// Each downloaded image leaves one file in UIL, and going back from home empties the
		// folder.
		assertEquals(2, uil().list().length);
		home.onBackPressed();
		assertEquals(0, uil().list().length);
	}

	@Test
	public void pagerButtonShowsLatestResultsOneAPage() throws Exception {
		HomeActivity home = abrir("car", "red-car.jpg", "blue-car.jpg");
		String[] resultados = buscar(home).getStringArrayExtra("pedo");
		ArrayList<View> botones = new ArrayList<>();
		// The pager button is found by its label text.
		home.getWindow().getDecorView().findViewsWithText(botones, home.getString(R.string.pager), View.FIND_VIEWS_WITH_TEXT);
		botones.get(0).performClick();
		Intent intent = Start.siguiente(home);
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		AdapterView<?> pager = Start.cargar(intent);
		assertEquals(Arrays.asList(resultados), Arrays.asList(intent.getStringArrayExtra("pedo")));
		assertEquals(2, pager.getCount());
		assertNotNull(((ImageView) pager.getSelectedView()).getDrawable());
		// Equal widths show that the Gallery branch in getView makes each page fill the pager.
		assertEquals(pager.getWidth(), pager.getSelectedView().getWidth());
	}

	@Test
	public void galleryFollowsUilFolder() throws Exception {
		ActivityController<HomeActivity> controlador = Start.launch();
		HomeActivity home = controlador.get();
		Button galery = home.findViewById(R.id.button2);
		assertFalse(galery.isEnabled());
		File guardada = new File(uil(), "guardada");
		uil().mkdirs();
		jpg(guardada);
		// The pause and resume make home check the UIL folder again, which now holds a file.
		controlador.pause().resume();
		assertTrue(galery.isEnabled());
		galery.performClick();
		AdapterView<?> grid = Start.cargar(Start.siguiente(home));
		assertEquals(ImageGridActivityGalery.class, grid.getContext().getClass());
		assertEquals("file://" + guardada.getAbsolutePath(), grid.getItemAtPosition(0));
		assertEquals(1, Start.cargadas(grid));
	}
}
