package com.belvavex.imagedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import imagesearch.ImageSearchServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base, peticiones;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	//arranca el buscador de pega sobre unas imágenes JPEG y lanza la app apuntada a él
	private HomeActivity abrir(String texto, String... imagenes) throws Exception {
		for (String nombre : imagenes) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp.getRoot(), nombre));
		}
		server = ImageSearchServer.start(tmp.getRoot(), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		HomeActivity.google = HomeActivity.bing = base;
		HomeActivity home = Start.launch();
		home.et.setText(texto);
		return home;
	}

	//pulsa Buscar y guarda lo que el buscador de pega recibió
	private Intent buscar(HomeActivity home) throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream consola = System.out;
		System.setOut(new PrintStream(salida, true));
		try {
			home.findViewById(R.id.button1).performClick();
			return Start.siguiente(home);
		} finally {
			System.setOut(consola);
			peticiones = salida.toString();
		}
	}

	@Test
	public void homeScreenEnablesSearchOnlyWithText() throws Exception {
		HomeActivity home = Start.launch();
		Button search = home.findViewById(R.id.button1);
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
		assertEquals("", HomeActivity.parse("nada"));
		assertNull(HomeActivity.parse1("nada"));
	}

	@Test
	public void searchOpensGridWithMatchingImages() throws Exception {
		HomeActivity home = abrir("Red car", "red-car.jpg", "red-apple.jpg", "blue-car.jpg");
		Intent intent = buscar(home);
		assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList(base + "/red-car.jpg"), Arrays.asList(intent.getStringArrayExtra("pedo")));
	}

	@Test
	public void filtersGoIntoTheRequest() throws Exception {
		HomeActivity home = abrir("gato");
		HomeActivity.spinnerS.setSelection(2);
		HomeActivity.spinnerC.setSelection(3);
		HomeActivity.spinnerT.setSelection(2);
		HomeActivity.spinnerD.setSelection(3);
		buscar(home);
		assertTrue(peticiones, peticiones.contains("/search?q=gato&tbm=isch&tbs=isz:l&tbs=ic:gray&tbs=itp:face&tbs=qdr:w\n"));
		HomeActivity.spinnerS.setSelection(1);
		HomeActivity.spinnerC.setSelection(1);
		HomeActivity.spinnerT.setSelection(1);
		HomeActivity.spinnerD.setSelection(1);
		buscar(home);
		assertTrue(peticiones, peticiones.contains("/search?q=gato&tbm=isch\n"));
	}

	@Test
	public void withoutNetworkOnlyToast() throws Exception {
		HomeActivity home = Start.launch();
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.et.setText("gato");
		home.findViewById(R.id.button1).performClick();
		assertEquals(home.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
		assertNull(Start.siguiente(home));
	}
}
