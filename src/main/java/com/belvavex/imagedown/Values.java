package com.belvavex.imagedown;

//Elemento de un spinner: muestra label y aporta value a la URL de búsqueda
public class Values {
	String label;
	public String value;

	public Values(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public String toString() {
		return label;
	}
}
