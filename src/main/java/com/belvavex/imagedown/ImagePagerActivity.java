package com.belvavex.imagedown;

public class ImagePagerActivity extends BaseActivity {
}
