package com.belvavex.imagedown;

public class ImageGridActivity extends BaseActivity {
}
