package com.belvavex.imagedown;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	private Galery mTask;
	ProgressDialog mProgressDialog;
	static ArrayList<String> IMAGES;
	public static String word;
	//direcciones de los buscadores; una ejecución puede apuntarlas a otro servidor
	public static String google = "https://www.google.es", bing = "https://www.bing.com";
	File[] files2 = {};
	File[] files;
	String url;
	String url1;

	String[] simpleArray = {};

	Galery scanTask;
	/** El nombre de la preferencias compartidas que vas a utilizar. */
	public static final String PREFS_NAME = "MyPrefsFile";

	// Los que identifican el tag de inicio y fin
	private static final String START_TAG = "ou\":\"";
	private static final String END_TAG = "\",\"ow\"";


	//instancio luego a esta URL la termino de completar para buscar en google
	private String size;
	private String color;
	private String type;
	private String date;
	//TAG
	private static final String TAG = "HomeActivity";
	private static final String START_TAG1 = "ou\":\"";
	private static final String END_TAG1 = "\",\"ow\"";
	private GoogleApiClient client;

	//instancio spinner
	Spinner spinnerS, spinnerC, spinnerT, spinnerD;
	EditText et;
	Button buttonsearch, buttongalery;

	private AdView adView;


	//Método que parsea la primera URL buscada
	public static String parse(String data) {

		String parsedValue = "";
		int startIndex = data.indexOf(START_TAG);
		if (startIndex > 0)
		{
			startIndex += START_TAG.length() ;
			int endIndex = data.indexOf(END_TAG, startIndex);
			parsedValue = data.substring(startIndex, endIndex);

		}
		return parsedValue;
	}
	//Método que parsea la primera URL buscada; devuelve null si no la encuentra
	public static String parse1(String data) {

		// Same extraction as parse, but gives null instead of "" when the start tag is not found.
		String parsedValue = null;
		int startIndex = data.indexOf(START_TAG);
		if (startIndex > 0)
		{
			startIndex += START_TAG.length() ;
			int endIndex = data.indexOf(END_TAG, startIndex);
			parsedValue = data.substring(startIndex, endIndex);

		}
		return parsedValue;
	}

	//Observamos el texto del buscador para habilitar o deshabilitar el botón buscar
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			checkFieldsForEmptyValues();
		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}
	};


	/**
	 * Called when the activity is first created.
	 */
	@Override

	//Personalizamos la página principal completa
	public void onCreate(Bundle savedInstanceState) {




		super.onCreate(savedInstanceState);

		//para quitar el nombre del activity de la parte superior
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		////////////////////////////////////////////////////////////////////////
		//Hacemos la inicialización de InMobi antes de inicializar el Layout
		JSONObject consentObject = new JSONObject();
		// put only throws JSONException for invalid values. A failure here is logged and init
		// still runs with whatever keys were set.
		try {
			// Provide correct consent value to sdk which is obtained by User
			consentObject.put("gdpr_consent_available", true);
			// Provide 0 if GDPR is not applicable and 1 if applicable
			consentObject.put("gdpr", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Replace with your Account ID
		InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject, new SdkInitializationListener() {
			@Override
			public void onInitializationComplete(Error error) {
				if (null != error) {
					Log.e(TAG, "InMobi Init failed -" + error.getMessage());
				} else {
					Log.d(TAG, "InMobi Init Successful");
				}
			}
		});

		//fin inicialización InMobi
		/////////////////////////////////////////////////////////////////////

		setContentView(R.layout.ac_home);


		//////////////////////////////////////////////////////////////////////
		//Cargamos el AD luego de inicializar el Layout
		//Prepare the AD Banner
		InMobiBanner banner = findViewById(R.id.adView);
		banner.setListener(new BannerAdEventListener() {
			@Override
			public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
				Log.d(TAG, "onAdLoadSucceeded with bid " + adMetaInfo.getBid());
			}

			@Override
			public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
				Log.d(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
			}

			@Override
			public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
				Log.d(TAG, "onAdClicked");
			}

			@Override
			public void onAdDisplayed(InMobiBanner inMobiBanner) {
				Log.d(TAG, "onAdDisplayed");
			}

			@Override
			public void onAdDismissed(InMobiBanner inMobiBanner) {
				Log.d(TAG, "onAdDismissed");
			}

			@Override
			public void onUserLeftApplication(InMobiBanner inMobiBanner) {
				Log.d(TAG, "onUserLeftApplication");
			}

			@Override
			public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
				Log.d(TAG, "onRewardsUnlocked");
			}
		});

		// load runs only after the listener is attached, so results of this request reach the
		// callbacks.
		banner.load();
		InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

		// Obtenemos las preferencias compartidas de la aplicación
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		//			 Tenemos que recuperar el Id del recurso
		spinnerS = findViewById(R.id.spinnerSize);
		spinnerC = findViewById(R.id.spinnerColor);
		spinnerT = findViewById(R.id.spinnerType);
		spinnerD = findViewById(R.id.spinnerDate);



		//instancio los botones para buscar y scanear
		buttonsearch = findViewById(R.id.button1);
		buttongalery = findViewById(R.id.button2);




		//Personalizamos la lista de los PARAMETROS ADICIONAL para la búsqueda
		ArrayAdapter<Values> adapterS = new ArrayAdapter<Values>(this, android.R.layout.simple_spinner_item, new Values[]{new Values(getString(R.string.eligetam),""),new Values(getString(R.string.cualquiertama),""),new Values(getString(R.string.grande),"&tbs=isz:l"),new Values(getString(R.string.mediano),"&tbs=isz:m"),new Values(getString(R.string.icono),"&tbs=isz:i")});

		spinnerS.setAdapter(adapterS);

		ArrayAdapter<Values> adapterC = new ArrayAdapter<Values>(this,
				android.R.layout.simple_spinner_item, new Values[]{ new Values(getString(R.string.eligecol),""),new Values(getString(R.string.cualquiercolor),""),new Values(getString(R.string.atodocolor),"&tbs=ic:color"),new Values(getString(R.string.blancoynegro),"&tbs=ic:gray"),
				new Values(getString(R.string.transparente),"&tbs=ic:trans")});

		spinnerC.setAdapter(adapterC);

		ArrayAdapter<Values> adapterT = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, new Values[]{ new Values(getString(R.string.eligetip),""),new Values(getString(R.string.cualquiertipo),""),new Values(getString(R.string.cara),"&tbs=itp:face"),
				new Values(getString(R.string.fotografia),"&tbs=itp:photo"),
				new Values(getString(R.string.imagenpredise),"&tbs=itp:clipart"),new Values(getString(R.string.dibujolineal),"&tbs=itp:lineart"),new Values(getString(R.string.animadas),"&tbs=itp:animated")});


		spinnerT.setAdapter(adapterT);

		ArrayAdapter<Values> adapterD = new ArrayAdapter<Values>(this,
				android.R.layout.simple_spinner_item, new Values[]{ new Values(getString(R.string.eligefech),""),new Values(getString(R.string.cualquierfecha),""),new Values(getString(R.string.ultimashor),"&tbs=qdr:d"),
				new Values(getString(R.string.ultimasema),"&tbs=qdr:w")});

		spinnerD.setAdapter(adapterD);


		//escuchamos los spinners
		spinnerS.setOnItemSelectedListener(this);
		spinnerC.setOnItemSelectedListener(this);
		spinnerT.setOnItemSelectedListener(this);
		spinnerD.setOnItemSelectedListener(this);

		//doy valor a los spiner y luego los concate

		size="";
		color= "";
		type="";
		date="";

		//instancio a esta URL para poder completarla en buscar
		url =google+"/search?q="+word+"&tbm=isch";

		// Asigno el Text de la activity
		et = findViewById(R.id.editText1);
		//checkFieldsForEmptyValues
		et.addTextChangedListener(mTextWatcher);
		// The watcher only fires on changes, so this call sets the initial state. The search
		// button starts disabled while the field is empty.
		this.checkFieldsForEmptyValues();





		// Cliente para la API de App Indexing
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	//Comprobamos que tenemos conexión a la red en el dispositivo
	public static boolean isConnected(Context context) {
		// Obteniendo información sobre el estado actual del estado de red
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as
		// disconnected.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	//Método que buscará las imágenes
	public void buscar(View view){
		// With no connection, no task starts and only the toast is shown.
		if (isConnected(getApplicationContext())) {
			new URL().execute();
			Log.e("direccion", url);
		} else {
			Toast.makeText(this, getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		}
	}
	//enlace principal
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("Home Page") // TODO: Define a title for the content shown.
				// TODO: Make sure this auto-generated URL is correct.
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}
	//busco iamgenes guardadas en el archivo UIL
	public void scan(View view){
		scanTask = new Galery();
		scanTask.execute();
	}
	//Aquí le enviamos al grid las imágenes
	public void onImageGridClick(View view) {
		// Metemos el conjunto de datos en el intent para que lo puedas usar en el siguiente Activity
		Intent myIntent = new Intent(this, ImageGridActivity.class);
		// Sends the most recent search or gallery result under the same key the grid reads.
		myIntent.putExtra("pedo", simpleArray);
		startActivity(myIntent);
	}

	public void onImagePagerClick(View view) {

		// Metemos el conjunto de datos en el intent para que lo puedas usar en el siguiente Activity
		Intent myIntent = new Intent(this, ImagePagerActivity.class);
		myIntent.putExtra("pedo", simpleArray);
		startActivity(myIntent);
	}




	public void onBackPressed() {
		imageLoader.stop();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		super.onBackPressed();
	}
	//liberamos la caché de imágenes y el anuncio
	@Override
	public void onDestroy() {
		imageLoader.stop();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	//cerramos en conexion
	@Override
	public void onStop() {
		// onStop also runs when a result activity covers this one, so the memory and disc caches
		// are cleared each time a grid or pager opens.
		imageLoader.stop();
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
	//conectamos la app
	@Override
	public void onStart() {
		super.onStart();

		// The client connects before the view action starts. onStop ends the action before
		// disconnecting, keeping the pair balanced.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}



	//Habilitamos el botón galery solo si existe la carpeta UIL
	public void testgalery(){
		// listFiles returns null when UIL does not exist or cannot be listed, and that disables
		// the button. An existing empty folder still enables it.
		File file = new File(Environment.getExternalStorageDirectory() + "/UIL");
		files2= file.listFiles();
		if(files2 == null){
			buttongalery.setEnabled(false);
		}else{
			buttongalery.setEnabled(true);	}
	}

	@Override
	public void onResume(){
		super.onResume();
		// The folder is rechecked on every resume, so the button reflects files saved while
		// another activity was in front.
		testgalery();
	}


	//comprovamos spineer con su onitemselected
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// An item was selected. You can retrieve the selected item using
		// parent.getItemAtPosition(pos)
		Spinner spinner = (Spinner)parent;
		// The spinner id decides which filter field receives the selected Values.value fragment.
		// An id not listed here is ignored.
		if(spinner.getId() == R.id.spinnerSize)
		{
			size = ((Values)spinner.getSelectedItem()).value;

		}else  if(spinner.getId() == R.id.spinnerColor)
		{
			color =   ((Values)spinner.getSelectedItem()).value;

		}
		else  if(spinner.getId() == R.id.spinnerType)
		{
			type =   ((Values)spinner.getSelectedItem()).value;


		}else  if(spinner.getId() == R.id.spinnerDate)
		{
			date =    ((Values)spinner.getSelectedItem()).value;


		}
	}
	//no hacemos nada si no hay selección
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}




	/*Método que habilita o deshabilita el buscador dependiendo de si tenemos datos en el buscador
	 * Esto hace que la aplicación se estabilice siendo al utilizar el botón buscar si hay datos escritos
		 * para poder hacer la búsqueda. 
		 */
	private void checkFieldsForEmptyValues(){

		String s = et.getText().toString();

		// Blank input can never start a search, because the button stays disabled until at least
		// one character is typed.
		if(s.isEmpty())
		{
			buttonsearch.setEnabled(false);
		} else {
			buttonsearch.setEnabled(true);
		}
	}


	// / La clase asincrónica que descarga fuera del hilo principal / //
	private class URL extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {
			// Creamos un array list para almacenar las imatges
			IMAGES = new ArrayList<String>();
			word = et.getText().toString();
			// codificamos el texto buscado para que no altere los parámetros de la URL
			String query = Uri.encode(word);


			//concateno el add a la URL para buscar
			url =google+"/search?q="+query+"&tbm=isch"+size+color+type+date;
			url1 =bing+"/images/search?q="+query;




			// If either request throws IOException, simpleArray is emptied, so onPostExecute opens
			// an empty grid rather than the previous search's or gallery scan's images.
			try {
			/* Ejecutamos una peti a la URL, a continuación tenemos que analizar el
			 * La respuesta. 
			 * La variable es declaración predeterminada.
			 * Si no se especifica un tiempo muerto, el acceso a una red de programar puede bloquear para siempre. */
				Document doc = Jsoup.connect(url).ignoreContentType(true).userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0").get();

				// This response is not stored. Only doc from the first request is scanned for
				// image links.
				Jsoup.connect(url1).userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0")
						.timeout(12000)
						.followRedirects(true)
						.get();  



				Elements scripts = doc.select("script");



				// Expresiones regulares para identificar un conjunto
				Pattern siteNames = Pattern.compile(",\\[\"([^\"]*.jpg)\",");
				for (Element script : scripts) {
					Matcher matchweb = siteNames.matcher(script.data());

					while (matchweb.find()) { 
						String javaUrl = matchweb.group(1);
						System.out.println("urls: " + javaUrl); 
						// añadimos cada imagen a una lista
						IMAGES.add(javaUrl);

					}


				}

		
				//Aqui creamos un nuevo array y los InsertamosLLe los resultados para luego enviarle a cada viewpager
				simpleArray = new String[IMAGES.size()]; 
				IMAGES.toArray(simpleArray);


				System.out.println("el array es nada: "+IMAGES);

			} catch (IOException e) {
				e.printStackTrace();
				simpleArray = new String[0];
			}
			Log.e("cargado", "cargado");
			return null;
		}

		protected void onPostExecute(Void args) {





			// onPostExecute runs on the main thread after doInBackground returns, including after
			// a caught IOException. Results are passed under the "pedo" key, which the grid, pager
			// and gallery activities all share.
			Intent myIntent = new Intent(HomeActivity.this, ImageGridActivity.class);
			myIntent.putExtra("pedo", simpleArray);
			startActivity(myIntent);

		}
	} 
	//Buscamos las imagenes guardadas en el archivo UIL
	private class Galery extends AsyncTask<Void, Void, Void> {




		protected Void doInBackground(Void... params) {

			// The list is built locally and copied into simpleArray only after the whole folder
			// has been read.
			ArrayList<String> list = new ArrayList<String>();
			File file = new File(Environment.getExternalStorageDirectory() + "/UIL");
			files= file.listFiles();



			for (int i = 0; i < files.length; i++) {

				// Each absolute path is prefixed with "file://" so the image views receive a file://
				// URI of that path rather than a bare path.
				list.add("file://" + files[i].getAbsolutePath());

			}
			simpleArray = new String[list.size()]; 
			list.toArray(simpleArray);


			Log.e("ScanerUIL", ""+list);

			return null;
		}

		protected void onPostExecute(Void args) {


			Intent myIntent = new Intent(HomeActivity.this, ImageGridActivityGalery.class);
			myIntent.putExtra("pedo", simpleArray);
			startActivity(myIntent);

		}

	}


}
