/*
 * Runs a wallpaper gallery screen: it loads settings from an encoded raw resource into the
 * "craigslist" preferences, builds lists of raw and drawable resource ids, and shows the selected
 * gallery item as a preview decoded off the UI thread by PreviewLoader. A config object is kept as
 * JSON under "rear" with its stamp under "arxiv" and is synchronised with a Firebase node. Once a
 * current copy exists, checkThresholds uses it to decide whether asphalt loads ads; scrolling and
 * later resumes can then show or reload them. The buttons apply, save or share the selected raw
 * resource. On API 23 and later, save and share first ask for storage permission, and the pending
 * action is resumed in onRequestPermissionsResult.
 */
package com.prisanex.fruitwallpaper.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class kinky extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Each gallery position indexes drawableResIds for thumbnails and rawResourceIds for preview,
	 * apply, save and share, so both lists must stay the same length and order.
	 */
	private Gallery gallery;
	private ImageView previewView;
	/**
	 * Holds the bitmap currently shown in previewView, so PreviewLoader can recycle it when a
	 * newer preview replaces it.
	 */
	private Bitmap previousBitmap;
	private PreviewLoader loader;

	private ArrayList<Integer> drawableResIds;
	private ArrayList<Integer> rawResourceIds;
/**
 * Counts getView calls since the last interstitial prompt; ImageAdapter compares it with the
 * config's panel and privileges values.
 */
int scrollCount = 0 ;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);


		resumeCount = 0;
		promptCount = 0;
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Must run before any prefs.getString below, because every key read here comes from the
		// file that importPreferences writes into the same preferences.
		importPreferences();

		defaultSawan = "";

		modify = prefs.getString("modify", defaultSawan);
		hides = prefs.getString("hides", defaultSawan);
		kidney = prefs.getString("kidney", defaultSawan);
		advice = prefs.getString("advice", defaultSawan);
		haze = prefs.getString("haze", defaultSawan);
		your = prefs.getString("your", defaultSawan);
		jessica = prefs.getString("jessica", defaultSawan);
		shoot = prefs.getString("shoot", defaultSawan);
		leone = prefs.getString("leone", defaultSawan);
		immense = prefs.getString("immense", defaultSawan);
		pervasive = prefs.getString("pervasive", defaultSawan);
		husband = prefs.getString("husband", defaultSawan);
		glasgow = prefs.getString("glasgow", defaultSawan);
		deployed = prefs.getString("deployed", defaultSawan);

		actor = prefs.getString("actor", defaultSawan);
		camping = prefs.getString("camping", defaultSawan);
		monument = prefs.getString("monument", defaultSawan);
		volleyball = prefs.getString("volleyball", defaultSawan);
		stay =  prefs.getString("stay", defaultSawan);
		epidemic = prefs.getString("epidemic", defaultSawan);
		initial =  prefs.getString("initial", defaultSawan);
		containerDir = prefs.getString("container", defaultSawan);
		fileSuffix = prefs.getString("sloan", defaultSawan);
		pathPrefix = prefs.getString("wrong", defaultSawan);
		dwell = prefs.getString("dwell", defaultSawan);
		pathSeparator = prefs.getString("clit", defaultSawan);
		retailing = prefs.getString("retailing", defaultSawan);
		scary= prefs.getString("scary", defaultSawan);
		dataColumn= prefs.getString("capitalist", defaultSawan);
		dateAddedKey= prefs.getString("starter", defaultSawan);
		mimeTypeKey= prefs.getString("maltese", defaultSawan);

		separation = prefs.getString("separation", defaultSawan);
		resourceType = prefs.getString("require", defaultSawan);
		storing =  prefs.getString("storing", defaultSawan);

		// The stored string must be numeric, or parseLong throws and onCreate fails; the same text
		// also feeds slotCount, so sawan and slotCount always hold the same number.
		sawan = Long.parseLong(prefs.getString("sawan", modify));
		ziyad = Long.parseLong(prefs.getString("ziyad", modify));

		slotCount = Integer.parseInt(prefs.getString("sawan", modify));


		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		scrollCount = 0 ;
		asphalt.init(this);

		Random rand = new Random();
		// nextInt requires slotCount above zero; for slotCount 100 this gives 1..100, which
		// checkThresholds later compares against the config's diaper value.
		randomSlot = rand.nextInt(slotCount) + 1;

		editor = prefs.edit();


		editor.putString("narendra", your);
		// Counters reset to zero here count actions per launch, while toilets, redmond and therapy
		// keep growing across launches.
		editor.putLong("toilets", (1 + prefs.getLong("toilets", 0))); //open app count
		editor.putLong("appoint", 0 ); //apply
		editor.putLong("boost", 0); //save
		editor.putLong("watched", 0);

		Random rand77 = new Random();
		int randomSlot77 = rand77.nextInt(slotCount) + 1;
		// Stores an independent random slot in 1..slotCount under "those" plus each of eight
		// preference-supplied names.
		editor.putLong("those" + advice, (long) randomSlot77);

		Random rand78 = new Random();
		int randomSlot78 = rand78.nextInt(slotCount) + 1;
		editor.putLong("those" + haze, (long) randomSlot78);

		Random rand79 = new Random();
		int randomSlot7 = rand79.nextInt(slotCount) + 1;
		editor.putLong("those" + jessica, (long) randomSlot7);

		Random rand710 = new Random();
		int randomSlot710 = rand710.nextInt(slotCount) + 1;
		editor.putLong("those" + shoot, (long) randomSlot710);

		Random rand711 = new Random();
		int randomSlot711 = rand711.nextInt(slotCount) + 1;
		editor.putLong("those" + immense, (long) randomSlot711);

		Random rand712 = new Random();
		int randomSlot712 = rand712.nextInt(slotCount) + 1;
		editor.putLong("those" + pervasive, (long) randomSlot712);


		Random rand713 = new Random();
		int randomSlot713 = rand713.nextInt(slotCount) + 1;
		editor.putLong("those" + glasgow, (long) randomSlot713);


		Random rand714 = new Random();
		int randomSlot714 = rand714.nextInt(slotCount) + 1;
		editor.putLong("those" +deployed, (long) randomSlot714);


		// Ads start enabled and comcast (error toasts) starts off on each launch; checkThresholds
		// may flip either one once a config is read.
		editor.putBoolean("firefox", true);
		editor.putBoolean("comcast", false);

		editor.putString("kusumesh", prefs.getString("kashif", defaultSawan));

		editor.apply();
		// apply already updates the in-memory map, so values written above are visible at once
		// when prefs is read again, even before the disk write finishes.
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);

		// The gallery is built before any config exists, so ImageAdapter.getView must handle a
		// missing "rear" value.
		setUpGallery();

		Gson gson = new Gson();
		String localConfigJson = prefs.getString("rear", defaultSawan);


		localState = new evaluating();
		localStamp = 0L;



		// A stored config is restored only when "rear" is non-empty; its stamp becomes localStamp
		// and is copied into localState.
		if (!localConfigJson.equals(defaultSawan)) {
			localState.mgmt = gson.fromJson(localConfigJson, prototypes.class);
			localStamp = prefs.getLong("arxiv", 0);
			localState.apnic =localStamp;
		}


		// A missing or zero stamp means no usable local copy, so defaults are written with stamp
		// sawan; from here on localStamp is never below sawan unless a stored stamp was lower.
		if (localStamp == 0L) {
			saveLocalConfig();
			localStamp = sawan;
		}

		// if no internet, still check localStamp >= sawan and perform checks
		boolean isConnected = isNetworkConnected();
		if (isConnected) {
			try {
				if (isPlayServicesAvailable(kinky.this))
				{




					remoteStamp = null;
					database = FirebaseDatabase.getInstance();


					// Only the child "apnic" (the version stamp) is read first; the full node is
					// fetched later only when the stamps differ.
					remoteRef = database.getReference(actor + prefs.getString("util", defaultSawan)).child("apnic");
					remoteLoaded = false;
					database.getReference(actor + prefs.getString("util", defaultSawan)).child("apnic")
							.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot dataSnapshot) {
									remoteLoaded = true;
									// remoteStamp is a boxed Long, so a missing node yields null
									// instead of a number.
									remoteStamp = dataSnapshot.getValue(Long.class);

									if (remoteStamp == null) {
										// An empty node gets a default config written with stamp
										// sawan, so that the stamps match and the local copy is
										// used.
										uploadNewConfig();
										remoteStamp = sawan;
									}

									// Long.equals compares values, so equal stamps mean the stored
									// "rear" copy is current and can be checked directly.
									if (remoteStamp.equals(localStamp)) {
										checkThresholds();
									} else {
										// A remote stamp of 999 keeps the local copy whenever it
										// is current; for example, with sawan 100, a local stamp
										// of 100 and a remote stamp of 105, the node is fetched
										// instead.
										if (remoteStamp == 999L && localStamp >= sawan) {
											checkThresholds();
										} else {
											fetchRemoteState();
										}
									}
								}
								@Override
								public void onCancelled(DatabaseError databaseError) {
									remoteLoaded = true;

									// Error toasts appear only when an earlier checkThresholds run
									// set comcast to true.
									if (getSharedPreferences("craigslist", Context.MODE_PRIVATE).getBoolean("comcast", false)) {
										Toast.makeText(kinky.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
									}

									// fall back to the stored config when it is current
									if (localStamp >= sawan) {
										checkThresholds();
									}
								}
							});






				}  else {






					// Play Services missing or out of date: the Firebase path is skipped and only
					// a current local copy is checked.
					if (getSharedPreferences("craigslist", Context.MODE_PRIVATE).getBoolean("comcast", false)) {
						Toast.makeText(kinky.this, "azerbaijan", Toast.LENGTH_LONG).show();
					}

					if (localStamp >= sawan) {
						checkThresholds();
					}



				}
			}
			catch (Exception e)
			{

				if (getSharedPreferences("craigslist", Context.MODE_PRIVATE).getBoolean("comcast", false)) {
					Toast.makeText(kinky.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}






				if (localStamp >= sawan) {
					checkThresholds();
				}

			}


		} else {
			// Offline launches use the stored config only when its stamp is at least sawan.
			if (localStamp >= sawan) {
				checkThresholds();
			}
		}
	}







	/**
	 * Request storage permission
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(kinky.this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode);
	}

	// writes a default config built from preferences to Firebase
	private void uploadNewConfig() {
		config = new prototypes();
		// Each parseLong needs its preference to hold numeric text; an empty default throws
		// NumberFormatException.
		config.diaper = Long.parseLong(prefs.getString("ecological", defaultSawan));
		config.mint = 0L;
		config.panel = Long.parseLong(prefs.getString("featuring", defaultSawan));
		config.privileges = Long.parseLong(prefs.getString("recently", defaultSawan));
		config.magistrate = Long.parseLong(prefs.getString("manor", defaultSawan));
		config.about = prefs.getString("gaganjyot", defaultSawan);
		config.environ = prefs.getString("outrageous", defaultSawan);
		config.chandler = prefs.getString("researcher", defaultSawan);
		config.aquarium = stay;
		config.ekansh11 = defaultSawan;
		config.ekansh12 = defaultSawan;
		config.ekansh21 = defaultSawan;
		config.ekansh22 = defaultSawan;
		config.ekansh31 = defaultSawan;
		config.ekansh32 = defaultSawan;
		config.ekansh41 = defaultSawan;
		config.ekansh42 = defaultSawan;

		evaluating remoteWrapper = new evaluating();
		remoteWrapper.apnic = sawan; // version
		remoteWrapper.mgmt = config;

		// The wrapper is written to the node itself, so its apnic field becomes the child that
		// onCreate reads; this relies on database having been set in onCreate's Firebase branch.
		database.getReference(actor + prefs.getString("util", defaultSawan)).setValue(remoteWrapper);
	}

	// builds a default config from preferences and stores it locally
	private void saveLocalConfig() {
		config = new prototypes();
		config.diaper = Long.parseLong(prefs.getString("ecological", defaultSawan));
		config.mint = 0L;
		config.panel = Long.parseLong(prefs.getString("featuring", defaultSawan));
		config.privileges = Long.parseLong(prefs.getString("recently", defaultSawan));
		config.magistrate = Long.parseLong(prefs.getString("manor", defaultSawan));
		config.about = prefs.getString("gaganjyot", defaultSawan);
		config.environ = prefs.getString("outrageous", defaultSawan);
		config.chandler = prefs.getString("researcher", defaultSawan);
		config.aquarium = stay;
		config.ekansh11 = defaultSawan;
		config.ekansh12 = defaultSawan;
		config.ekansh21 = defaultSawan;
		config.ekansh22 = defaultSawan;
		config.ekansh31 = defaultSawan;
		config.ekansh32 = defaultSawan;
		config.ekansh41 = defaultSawan;
		config.ekansh42 = defaultSawan;

		// save config locally
		String configJson = new Gson().toJson(config);
		editor.putLong("arxiv", sawan);
		editor.putString("rear", configJson);
		editor.apply();
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
	}

	/**
	 * Replaces the local copy with the remote node; a null node leaves the stored config unchanged
	 * and runs no checks.
	 */
	private void fetchRemoteState() {
		// fetch the entire node as an "evaluating" object
		database.getReference(actor + prefs.getString("util", defaultSawan)).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot ds) {
				remoteState = null;
				remoteState = ds.getValue(evaluating.class);
				if (remoteState != null) {
					// save backup (for when Firebase is unavailable)
					editor = prefs.edit();
					String configJson = new com.google.gson.Gson().toJson(remoteState.mgmt);
					editor.putString("rear", configJson);
					editor.putLong("arxiv", remoteState.apnic);
					editor.apply();
					prefs = getSharedPreferences("craigslist", Context.MODE_PRIVATE);

					// only run checks when remote exists
					checkThresholds();
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				// Unlike the other failure paths, this toast ignores the comcast flag.
				Toast.makeText(kinky.this, "club", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Expects "rear" to hold JSON; each caller runs only after the local or remote copy has been
	 * stored, since an empty string would make currentConfig null.
	 */
	private void checkThresholds() {
		String localConfigJson = prefs.getString("rear", defaultSawan);
		Gson gson = new Gson();
		currentConfig = gson.fromJson(localConfigJson, prototypes.class);




		// With diaper 30, slots 31..slotCount turn ads off for this launch, and slots 1..30 leave
		// firefox true.
		if (randomSlot > currentConfig.diaper)
		{
			editor.putBoolean("firefox", false);
			editor.apply();
			prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		}

		// When aquarium matches volleyball, only error toasts are switched on and no ad is loaded
		// in this call.
		if (currentConfig.aquarium.equals(volleyball)) {
			editor.putBoolean("comcast", true);
			editor.apply();
			prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		}
		else {
			// Null ad settings become an empty string before maxim parses them; the default
			// configs also store empty strings here.
			if (currentConfig.ekansh21 == null) {
				currentConfig.ekansh21 = "";
			}
			maxim props1 = new maxim(currentConfig.ekansh21);

			// The primary unit, keyed by jessica, loads only under both daily limits, with variant
			// below 1, firefox set, and asphalt.shouldShow agreeing to the first-show, gap and
			// click-cap values.
			if (asphalt.todayDisplays(this, jessica) < props1.dailyDisplayLimit
					&& (asphalt.todayClicks(this, jessica) < props1.dailyClickLimit)) {
				if (prefs.getLong("variant", 0) < 1 && prefs.getBoolean("firefox", false)) {
					if (asphalt.shouldShow(this, jessica, props1.firstShow, props1.showGap, props1.clickCap)) {

						asphalt.setNetwork(props1.network);
						asphalt.loadPrimary(props1.adUnitId, this, props1.waitMillis, jessica);
					}
				}
			}

			if (currentConfig.ekansh22 == null) {
				currentConfig.ekansh22 = "";
			}
			maxim props2 = new maxim(currentConfig.ekansh22);

			if (asphalt.todayDisplays(this, shoot) < props2.dailyDisplayLimit
					&& (asphalt.todayClicks(this, shoot) < props2.dailyClickLimit)) {
				// The secondary unit keyed by shoot is only preloaded here, so it skips
				// shouldShow; that check happens later in maybeShowInterstitial.
				if (prefs.getLong("variant", 0) < 1 && prefs.getBoolean("firefox", false)) {
						asphalt.setNetwork(props2.network);
						asphalt.loadSecondary(props2.adUnitId, this, shoot);
				}
			}
		}
	}

	/**
	 * Whether the storage write permission is granted
	 */
	public boolean hasStoragePermission() {
		// Only the write permission is checked; save and share both rely on it.
		int result = ContextCompat.checkSelfPermission(kinky.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set preview bitmap
	 */
	static void setPreviewBitmap(kinky activity, Bitmap image) {
		activity.previousBitmap = image;
	}

	/**
	 * Set bitmap loader
	 */
	static void setLoader(kinky activity, PreviewLoader previousLoader) {
		activity.loader = previousLoader;
	}

	/**
	 * Apply a wallpaper
	 */
	private void applyWallpaper(int position) {
		// The stream is closed by try-with-resources; the result and counters are recorded only
		// when setWallpaper does not throw.
		try (InputStream wallpaper = getResources().openRawResource(rawResourceIds.get(position))) {
			setWallpaper(wallpaper);
			setResult(RESULT_OK);
            onWallpaperApplied();
		} catch (IOException ex) {
			Log.e("blizzard", ex.getMessage());
		}
	}

	/**
	 * Calls asphalt.showSecondary when the stored limits allow it
	 */
	private void maybeShowInterstitial() {
		// Same gate as the second block of checkThresholds, with the added asphalt.shouldShow and
		// asphalt.isSecondaryReady checks.
		currentConfig = new Gson().fromJson(prefs.getString("rear", defaultSawan), prototypes.class);


		if (currentConfig.ekansh22 == null) {
			currentConfig.ekansh22 = "";
		}
		maxim props2 = new maxim(currentConfig.ekansh22);

		if (asphalt.todayDisplays(this, shoot) < props2.dailyDisplayLimit && (asphalt.todayClicks(this, shoot) < props2.dailyClickLimit)) {
			if (prefs.getLong("variant", 0) < 1 && prefs.getBoolean("firefox", false)) {
				if (asphalt.shouldShow(this, shoot, props2.firstShow, props2.showGap, props2.clickCap)) {
					if (asphalt.isSecondaryReady(this)) {
						asphalt.showSecondary(this, props2.waitMillis, shoot);
					}
				}
			}
		}
	}

	/**
	 * Retrieves the resource IDs for the array of drawable and raw resources
	 */
	private void collectResources(final Resources resources,
								  final String packageName,
								  final int rawResArrayId,
								  final int drawableResArrayId) {

		// get raw resource IDs
		String[] rawResKeys = resources.getStringArray(rawResArrayId);
		// Names that getIdentifier cannot resolve return 0 and are dropped, so list positions
		// match array indexes only while every name resolves.
		for (String key : rawResKeys) {
			int resId = resources.getIdentifier(key, resourceType,
					packageName);
			if (resId != 0) {
				rawResourceIds.add(resId);
			}
		}

		// get drawable resource IDs
		String[] drawableResKeys = resources.getStringArray(drawableResArrayId);
		for (String key : drawableResKeys) {
			// Both loops look names up with the same resourceType taken from preferences, so raw
			// and drawable entries resolve within one resource type.
			int resId = resources.getIdentifier(key, resourceType,
					packageName);
			if (resId != 0) {
				drawableResIds.add(resId);
			}
		}
	}

	private void loadResourceLists() {

		// 24 is only the initial capacity; the lists grow to as many entries as the arrays
		// resolve.
		drawableResIds = new ArrayList<Integer>(24);
		rawResourceIds = new ArrayList<Integer>(24);

		final Resources resources = getResources();
		final String packageName = getApplication().getPackageName();

		// The spatial array feeds rawResourceIds; saveWallpaperToStorage indexes the same array by
		// gallery position to get the file name.
		collectResources(resources, packageName,
				R.array.spatial,
				R.array.evident);
	}

	/**
	 * Records an applied wallpaper and opens phuket
	 */
	public void onWallpaperApplied() {
		editor = prefs.edit();
		// Replaces "skin" and bumps the per-launch apply count and the cumulative redmond count
		// before phuket starts.
		editor.putString("skin", prefs.getString("hussein", defaultSawan));
		editor.putLong("appoint", (1 + prefs.getLong("appoint", 0)));
		editor.putLong("redmond", (1 + prefs.getLong("redmond", 0)));
		editor.apply();
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		Intent intent = new Intent(this, phuket.class);
		startActivity(intent);
	}

	/**
	 * Records a saved wallpaper and opens phuket
	 */
	public void onWallpaperSaved() {
		editor = prefs.edit();
		// Builds the value from spatialName, which saveWallpaperToStorage sets, so this must run
		// only after a successful save.
		editor.putString("skin", prefs.getString("mont", defaultSawan) + prefs.getString("palash", defaultSawan) + pathPrefix + spatialName + fileSuffix + scary);
		editor.putLong("boost", (1 + prefs.getLong("boost", 0)));
		editor.putLong("therapy", (1 + prefs.getLong("therapy", 0)));
		editor.apply();
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		Intent intent = new Intent(this, phuket.class);
		startActivity(intent);
	}

	/*
	 * Handles the apply, save and share buttons
	 */
	public void onClick(View v) {


		switch (v.getId()) {
			/* Apply the selected wallpaper */
			case R.id.oppilmani:
				applyWallpaper(gallery.getSelectedItemPosition());
				break;
			case R.id.alexis:

				// Before API 23 storage permission is granted at install, so saving proceeds at
				// once; from API 23 a missing grant records action 1 and waits for the permission
				// result.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						if (saveWallpaperToStorage(gallery.getSelectedItemPosition())) {
							onWallpaperSaved();
						}
					} else {
						permissionAction = 1;
						requestStoragePermission();
					}
				}
				else
				{
					if (saveWallpaperToStorage(gallery.getSelectedItemPosition())) {
						onWallpaperSaved();
					}
				}


				break;
			case R.id.denies:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (hasStoragePermission()) {
						shareWallpaper(gallery.getSelectedItemPosition());
					} else {
						// Action 2 tells onRequestPermissionsResult to share once the permission
						// is granted.
						permissionAction = 2;
						requestStoragePermission();
					}
				}
				else
				{ shareWallpaper(gallery.getSelectedItemPosition()); }



				break;
		}
	}

	/*
	 * Shares the selected wallpaper with another app through a chooser
	 */
	private void shareWallpaper(int position) {
		try (InputStream raw = getResources().openRawResource(rawResourceIds.get(position))) {
			Bitmap bitmap = BitmapFactory.decodeStream(raw);
			// Writes to the app cache, so sharing needs no public storage path; the same file name
			// is reused, so each share overwrites the previous one.
			File file = new File(this.getCacheDir(), containerDir);
			file.mkdirs();

			FileOutputStream out = new FileOutputStream(file + pathSeparator + initial + fileSuffix + retailing);
			// PNG is lossless, so the quality argument (slotCount) does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, slotCount, out);
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			// A failed write returns before a URI for a missing or partial file is built.
			return;
		}

		File imagePath = new File(this.getCacheDir(), containerDir);
		// The authority string must match a FileProvider declared in the manifest, or
		// getUriForFile throws.
		Uri contentUri = FileProvider.getUriForFile(this, "com.prisanex.fruitwallpaper.wallpaperhd", new File(imagePath, initial + fileSuffix + retailing));


		if (contentUri != null) {

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);

			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
			shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, storing));
		}
	}

	@Override
	protected void onDestroy() {
		// asphalt is released before super.onDestroy, and a running preview decode is cancelled so
		// it does not deliver into a finished activity.
		asphalt.release(this);
		super.onDestroy();

		if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
			loader.cancel(true);
			loader = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
							   long id) {

		// Stops an earlier decode so that fast selection changes leave at most one decode running.
		if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
			loader.cancelDecode();
		}


		// While lifestyles is false, its default, each selection starts a new loader whose result
		// replaces the preview.
		if (!lifestyles) {
			loader = (PreviewLoader) new PreviewLoader(this)
					.execute(position);
		}
	}

	long resumeCount;
	long promptCount;
	String actor;
	String epidemic;
	prototypes currentConfig;
	long sawan;
	String glasgow;
	long randomSlot;
	evaluating remoteState;
	String volleyball;
	String stay;
	String shoot;
	String immense;
	String deployed;
	String husband;
	String pervasive;
	String jessica;
	String advice;
	String hides;
	String haze;
	String leone;
	boolean lifestyles;
	String your;
	String kidney;
	String modify;
	int permissionAction;
	String monument;
	String containerDir;
	String initial;
	String fileSuffix;
	String scary;
	String dwell;
	/**
	 * Boxed so null can mark a node with no stamp; compared with localStamp through equals.
	 */
	Long remoteStamp;
	SharedPreferences prefs;
	String pathPrefix;
	String mimeTypeKey;
	String dataColumn;
	evaluating localState;
	String camping;
	int permissionRequestCode;
	int slotCount;
	String separation;
	String resourceType;
	Long localStamp;
	String storing;
	boolean remoteLoaded;
	long ziyad;
	DatabaseReference remoteRef;
	String dateAddedKey;
	String retailing;
	String pathSeparator;
	prototypes config;
	FirebaseDatabase database;
	boolean galactic;
	SharedPreferences.Editor editor;
	String defaultSawan;
	String huskies;
	String spatialName;

	@Override
	protected void onResume() {
		super.onResume();



		// onCreate sets resumeCount to 0, so the first resume after creation counts as 1 and skips
		// this block; later resumes, such as returning from phuket or a share chooser, reach it.
		prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);


		resumeCount += 1;


		if(resumeCount > 1)
		{

			boolean finalTrigger;

			if(resumeCount ==2) {
				finalTrigger = true;
			} else {
				finalTrigger = false;
			}

			if(resumeCount >2) {
				finalTrigger  = true;
			}


			// Needs currentConfig already set by checkThresholds or getView; before either runs it
			// is null.
			if (finalTrigger) {


				if (currentConfig.ekansh22 == null) {
					currentConfig.ekansh22 = "";
				}
				maxim props2 = new maxim(currentConfig.ekansh22);

				if (asphalt.todayDisplays(this, shoot) < props2.dailyDisplayLimit
						&& (asphalt.todayClicks(this, shoot) < props2.dailyClickLimit)) {
					if (prefs.getLong("variant", 0) < 1 && prefs.getBoolean("firefox", false)) {

						// A ready secondary ad for a different key is released and replaced; if
						// none is ready, one is loaded for shoot.
						if (asphalt.isSecondaryReady(this)) {

							// Skips when asphalt.secondaryKey already equals shoot.
							if (!asphalt.secondaryKey.equals(shoot))
							{   asphalt.release(this);
								asphalt.setNetwork(props2.network);
								asphalt.loadSecondary(props2.adUnitId, this, shoot);


							}

						} else {
							asphalt.setNetwork(props2.network);
							asphalt.loadSecondary(props2.adUnitId, this, shoot);
						}
					}
				}


			}


			if(!finalTrigger)
			{
				finish();
			}





		}

	}

	/**
	 * Decodes one raw resource per execute call into an ARGB_8888 bitmap and hands it to owner on
	 * the UI thread; the owner keeps at most one active loader.
	 */
	class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
		kinky owner;
		BitmapFactory.Options decodeOptions;

		PreviewLoader(kinky owner) {
			this.owner = owner;
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = false;
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/**
		 * requestCancelDecode asks BitmapFactory to abort mid-decode, and cancel marks the task so
		 * its result is dropped.
		 */
		void cancelDecode() {
			decodeOptions.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled()) {
				return null;
			}

			try {
				// params[0] is the gallery position; running out of memory yields null, which
				// onPostExecute ignores.
				return BitmapFactory.decodeResource(owner.getResources(),
						owner.rawResourceIds.get(params[0]), decodeOptions);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			if (b == null) {
				return;
			}

			// Results from an aborted decode are recycled instead of shown; otherwise the old
			// preview is freed and the new one is stored and displayed.
			if (!isCancelled() && !decodeOptions.mCancel) {
				// Free the previous preview bitmap
				if (owner.previousBitmap != null) {
					owner.previousBitmap.recycle();
				}

				ImageView imageView = owner.previewView;
				imageView.setImageBitmap(b);

				kinky.setPreviewBitmap(owner, b);

				Drawable drawable = imageView.getDrawable();
				drawable.setFilterBitmap(true);
				drawable.setDither(true);
				imageView.postInvalidate();

				// Clearing the loader tells onItemSelected and onDestroy that no decode is
				// pending.
				kinky.setLoader(owner, null);
			} else {
				b.recycle();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Only the first result, the write permission, is checked; a denial leaves the save or
		// share undone with no message.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {





			if (permissionAction == 1) { // save
				if (saveWallpaperToStorage(gallery.getSelectedItemPosition())) {
					onWallpaperSaved();
				}
			}
			if (permissionAction == 2) { // share
				shareWallpaper(gallery.getSelectedItemPosition());
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to asphalt without calling super.
		asphalt.onActivityResult(requestCode, resultCode, data);
	}

	private boolean saveWallpaperToStorage(int position) {
		// Decodes the raw resource, but the file is then written from a second stream found by
		// name, so the copy is byte for byte with no re-encoding.
		InputStream raw = getResources().openRawResource(rawResourceIds.get(position));
		Bitmap bitmap = BitmapFactory.decodeStream(raw);

		spatialName = getResources().getStringArray(R.array.spatial)[position];

		// The target is Downloads + pathSeparator + palash + pathPrefix + spatialName + fileSuffix
		// + scary, all taken from preferences except spatialName.
		String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("palash", defaultSawan);

		File outFile = new File(root + pathPrefix + spatialName + fileSuffix + scary);


		int resId = getResources().getIdentifier(spatialName, resourceType, getPackageName());


		// The Java 9 resource form also closes raw; true is returned only when the copy and the
		// media insert both finish.
		try (raw; InputStream is = getResources().openRawResource(resId)) {
			copyStream(is,outFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	public void copyStream(InputStream is, File outFile) throws IOException {
		// getParentFile is null for a bare file name, so outFile must include a directory.
		outFile.getParentFile().mkdirs();
		outFile.createNewFile();
		FileOutputStream out = new FileOutputStream(outFile);
		try {
			byte buf[] = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; the finally block closes the
			// caller's stream too.
			while ((len = is.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			is.close();
			out.close();
		}

		// Reached only when copying did not throw, so a failed write never gets a media entry.
		insertMediaRecord(outFile);


	}

	private void insertMediaRecord(File file) {
		ContentValues values = new ContentValues();
		values.put(pathPrefix + dataColumn, file.getAbsolutePath());
		values.put(mimeTypeKey, initial + "/*");
		values.put(dateAddedKey, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// True when the directory already exists or was created; false only when mkdirs fails.
			if (!dir.mkdirs()) {
				Log.e("ethiopia :: ", "nicotine");
				return false;
			}
		}
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	public boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
		int resultCode = gApi.isGooglePlayServicesAvailable(context);
		// Any code other than SUCCESS, such as missing or outdated services, counts as
		// unavailable.
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

	private String importPreferences() {
		BufferedReader in = null;
		try {

			InputStream rawStream = getResources().openRawResource(R.raw.fareed);
			in = new BufferedReader(new InputStreamReader(rawStream));

			String inputString;
			// available on a raw resource stream is used as the full length, so one read is
			// expected to fetch the whole file; each byte becomes one char, which suits plain hex
			// text.
			int size = rawStream.available();
			char[] buffer = new char[size];
			in.read(buffer);
			in.close();
			inputString = new String(buffer);

			// the raw file holds hex text XOR-ed with a key derived from the package name
			inputString = decodeHexXor(inputString, encodeHexXor("com.prisanex.fruitwallpaper.wallpaperhdgoogle", "dhrepapllaw.repapllawtiurf.repapllaw.moc"));
			editor = prefs.edit();
			String data[] = inputString.split("\n");
			for (int i = 0; i < data.length; i++) {
				// Each line yields a key and value from its quoted parts: "a":"b" splits into "",
				// a, :, b, so index 1 is the key and index 3 the value; lines with fewer than four
				// parts are skipped.
				String items[] = data[i].split("\"");
				if (items.length > 3) {
					String var = items[1];
					String value = items[3];
					editor.putString(var, value);
				}
			}
			editor.apply();
			prefs = this.getSharedPreferences("craigslist", Context.MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
			}
		}
		// The result is always empty and onCreate ignores it; the effect is the preferences
		// written above.
		return "";
	}

	private void setUpGallery() {
		scrollCount = 0;
		setContentView(R.layout.inakanta);

		// Must run before the adapter is set, because ImageAdapter.getCount reads drawableResIds.
		loadResourceLists();

		setContentView(R.layout.inakanta);

		gallery = findViewById(R.id.tyagraja);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// Selection callbacks wait until a fling stops, so a preview decode is not started for
		// every item passing by.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.oppilmani).setOnClickListener(this);
		findViewById(R.id.alexis).setOnClickListener(this);
		findViewById(R.id.denies).setOnClickListener(this);
		previewView = findViewById(R.id.pistons);

	}

	private static String decodeHexXor(String hex, String key) {
		StringBuilder sb = new StringBuilder();
		String tmpKey = key;

		// Doubles the key until it has at least one char per hex pair, so charAt(i / 2) stays in
		// range.
		while (tmpKey.length() < hex.length() / 2) {
			tmpKey += tmpKey;
		}

		int i = 0;
		while (i < hex.length()) {
			// Needs an even-length string of hex digits; an odd length makes substring throw and
			// any other char makes parseInt throw. For example, pair "4a" (74) with key char code
			// 3 gives 73, "I".
			String nextHex = hex.substring(i, i + 2);
			int nextDec = Integer.parseInt(nextHex, 16);
			sb.append(Character.toString((char) (nextDec ^ tmpKey.charAt(i / 2))));
			i += 2;
		}
		return sb.toString();
	}

	private static String encodeHexXor(String message, String key) {
		String xor = "";
		String tmpKey = key;

		// The key is doubled until it is as long as the message, so every char has a key char at
		// the same index.
		while (tmpKey.length() < message.length()) {
			tmpKey += tmpKey;
		}

		for (int i = 0; i < message.length(); i++) {
			String nextHex = Integer.toHexString(Integer
					.valueOf(message.charAt(i)) ^ Integer.valueOf(tmpKey.charAt(i)));
			// Pads one-digit results to two, for example 'a' ^ 'b' = 0x03 becomes "03"; results
			// above 0xFF give more digits, which decodeHexXor cannot pair back.
			if (nextHex.length() < 2) {
				nextHex = "0" + nextHex;
			}
			if (i == 0) {
				xor = nextHex;
			} else {
				xor += nextHex;
			}
		}
		return xor;
	}

	private boolean isNetworkConnected() {// checks whether any network is connected
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as not connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ((ni != null) && (ni.isConnected()));
	}

	/**
	 * Adapter for our image files.
	 */
	private class ImageAdapter extends BaseAdapter {
		kinky owner;

		ImageAdapter(kinky owner) {
			this.owner = owner;
			layoutInflater = owner.getLayoutInflater();
		}

		public int getCount() {
			// The count comes from the drawable list, while previews and actions index the raw
			// list by the same position.
			return owner.drawableResIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		private LayoutInflater layoutInflater;

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

		// Each view request counts as scrolling; re-binding visible items also adds to the count.
		scrollCount ++;

// Re-parses "rear" on each call and writes it into the activity's currentConfig field, which
// onResume reads; with no stored config, the result is null and prompting is skipped.
currentConfig = new Gson().fromJson(prefs.getString("rear", defaultSawan), prototypes.class);
if ( currentConfig != null)
{
    if(promptCount ==0)
    {
        // With panel 10, the first prompt comes on the 16th request, since 16 - 5 > 10; later
        // prompts come once the count exceeds privileges.
        if(scrollCount -5  > currentConfig.panel)
        {
            maybeShowInterstitial();
            scrollCount = 0;
            promptCount +=1;
        }
    }
    else
    {   if(scrollCount > currentConfig.privileges)
    {
        maybeShowInterstitial();
        scrollCount = 0;
        promptCount +=1;
    }
    }
}








			ImageView imageView;
			// Reuses the recycled view when the Gallery supplies one, and inflates a new one only
			// for a null convertView.
			if (convertView == null) {
				imageView = (ImageView) layoutInflater.inflate(
						R.layout.worse, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}

			int id = owner.drawableResIds.get(position);
			imageView.setImageResource(id);


			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setDither(true);
			} else {

				// The format string has no placeholders, so the id and position are not included
				// in the logged text.
				Log.e("passion", String.format("scandal",
						id, position));
			}
			return imageView;
		}
	}

}
