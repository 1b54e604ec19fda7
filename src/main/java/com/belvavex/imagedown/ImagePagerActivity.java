package com.belvavex.imagedown;

import android.widget.AdapterView;
import android.widget.Gallery;

//Las mismas imágenes, una por página, deslizando hacia los lados
public class ImagePagerActivity extends ImageGridActivity {
	@Override
	protected AdapterView crearVista() {
		return new Gallery(this);
	}
}
