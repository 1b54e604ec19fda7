package com.belvavex.imagedown;

//Cuadrícula de las imágenes guardadas en la carpeta UIL
public class ImageGridActivityGalery extends ImageGridActivity {
}
