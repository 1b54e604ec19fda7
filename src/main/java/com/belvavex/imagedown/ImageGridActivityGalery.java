package com.belvavex.imagedown;

public class ImageGridActivityGalery extends BaseActivity {
}
