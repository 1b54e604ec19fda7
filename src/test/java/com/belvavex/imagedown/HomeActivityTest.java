package com.belvavex.imagedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void homeScreenEnablesSearchOnlyWithText() throws Exception {
		HomeActivity home = Start.launch();
		Button search = home.findViewById(R.id.button1);
		assertEquals("Elige el tamaño", ((Spinner) home.findViewById(R.id.spinnerSize)).getSelectedItem().toString());
		assertFalse(search.isEnabled());
		((EditText) home.findViewById(R.id.editText1)).setText("gato");
		assertTrue(search.isEnabled());
		((EditText) home.findViewById(R.id.editText1)).setText("");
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
}
