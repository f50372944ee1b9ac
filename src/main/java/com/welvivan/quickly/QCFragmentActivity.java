/*
 * Hosts a navigation drawer of fragments and lets the user fill twelve numbered slots, each with
 * an app, contact action, URL, data item, widget or custom icon, stored in the "fragment_prefs"
 * SharedPreferences under keys that begin with an ordinal word ("first" through "twelveth"). A box
 * click passes its slot number to showOptionsDialog, whose listeners get that number. A result
 * reaching onActivityResult uses its request code as the slot number in handleActivityResult,
 * which writes that slot's keys, caches any icon bitmap through cacheBitmap into bitmapCache, and
 * then calls refreshNotifications. onCreate must run first: it builds bitmapCache, seeds the
 * twelve slots on first launch, sets the static appContext and appWidgetManager, and wires the
 * drawer that selectFragment and the dialogs depend on.
 */
package com.welvivan.quickly;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import com.welvivan.quickly.launchers.StandOutWidgets;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class QCFragmentActivity extends FragmentActivity {
	
	/**
	 * Disk-backed bitmap cache created in onCreate according to the external storage state;
	 * cacheBitmap and the first-run icon seeding write to it.
	 */
	public ImageDiskCache bitmapCache;
	private DrawerLayout drawerLayout;
	private Menu optionsMenu;
	private Switch toggleSwitch;
	private CharSequence defaultTitle;
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	private CharSequence title;
	private String[] menuTitles;
	/**
	 * Static copy of the "enabled" preference, refreshed each time onPrepareOptionsMenu runs.
	 */
	private static boolean enabled;
	/**
	 * Drawer position last passed to selectFragment; onSaveInstanceState stores it under stateKey
	 * so it survives recreation.
	 */
	private int selectedPosition = 0;
	private String stateKey = "index";
	/**
	 * Set in onCreate and read by showContactDialog, so that dialog needs an activity that has
	 * been created.
	 */
	static Context appContext;
	/**
	 * Created in onCreate with a fixed host id.
	 */
	AppWidgetHost appWidgetHost;
	/**
	 * Set in onCreate; saveWidgetIcon reads widget provider info through it.
	 */
	private AppWidgetManager appWidgetManager;
	
	/**
	 * Stored version string read in onCreate, defaulting to "31" when the preference is missing,
	 * and compared with the installed versionCode to decide whether to show the changelog.
	 */
	public String quicklyVersion;
		
	// Extracts the intent icon as a bitmap resource and adds it to the memory cache. Returns a string of bitmap hashcode.
	private String getIconFromIntent(Intent intent){
		// The key is the bitmap's toString, with the "data" extra preferred over "icon"; it is
		// returned as is, while cacheBitmap derives its own normalized cache key from it.
		String bitmapKey;
		
		if(intent.hasExtra("data")){
			bitmapKey = intent.getExtras().get("data").toString();
			cacheBitmap(bitmapKey, (Bitmap) intent.getExtras().get("data"));
		}
		else{
			bitmapKey = intent.getExtras().get("icon").toString();
			cacheBitmap(bitmapKey, (Bitmap)intent.getExtras().get("icon"));
		}
		
		return bitmapKey;
	}
	
	private void setMenuItemVisible(int itemId, Menu menu){
		// The inflated menu must contain itemId, since findItem's result is used without a null
		// check.
		MenuItem menuItem = menu.findItem(itemId);
		menuItem.setVisible(true);
	}
	
	// Sets the default values of the shared preferences intents
	public static void resetIntentPrefs(Context context){
		// Seeds all twelve slots with the same launcher intent for this activity. A component is
		// stored as "package/class" from flattenToString, and categories as the Set's toString,
		// for example "[android.intent.category.LAUNCHER]". The _intent_data and _intent_icon keys
		// are not touched here.
		SharedPreferences settings = context.getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Intent intent = new Intent();
		
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("com.welvivan.quickly", "com.welvivan.quickly.QCFragmentActivity"));
		
		editor.putString("first_intent_action", intent.getAction());
		editor.putString("first_intent_component", intent.getComponent().flattenToString());
		editor.putString("first_intent_categories", intent.getCategories().toString());

		editor.putString("second_intent_action", intent.getAction());
		editor.putString("second_intent_component", intent.getComponent().flattenToString());
		editor.putString("second_intent_categories", intent.getCategories().toString());

		editor.putString("third_intent_action", intent.getAction());
		editor.putString("third_intent_component", intent.getComponent().flattenToString());
		editor.putString("third_intent_categories", intent.getCategories().toString());

		editor.putString("fourth_intent_action", intent.getAction());
		editor.putString("fourth_intent_component", intent.getComponent().flattenToString());
		editor.putString("fourth_intent_categories", intent.getCategories().toString());

		editor.putString("fifth_intent_action", intent.getAction());
		editor.putString("fifth_intent_component", intent.getComponent().flattenToString());
		editor.putString("fifth_intent_categories", intent.getCategories().toString());

		editor.putString("sixth_intent_action", intent.getAction());
		editor.putString("sixth_intent_component", intent.getComponent().flattenToString());
		editor.putString("sixth_intent_categories", intent.getCategories().toString());

		editor.putString("seventh_intent_action", intent.getAction());
		editor.putString("seventh_intent_component", intent.getComponent().flattenToString());
		editor.putString("seventh_intent_categories", intent.getCategories().toString());

		editor.putString("eighth_intent_action", intent.getAction());
		editor.putString("eighth_intent_component", intent.getComponent().flattenToString());
		editor.putString("eighth_intent_categories", intent.getCategories().toString());
		
		// The spellings "nineth" and "twelveth" must match the prefixes used in
		// handleActivityResult, or the slots would be written under different keys.
		editor.putString("nineth_intent_action", intent.getAction());
		editor.putString("nineth_intent_component", intent.getComponent().flattenToString());
		editor.putString("nineth_intent_categories", intent.getCategories().toString());
		
		editor.putString("tenth_intent_action", intent.getAction());
		editor.putString("tenth_intent_component", intent.getComponent().flattenToString());
		editor.putString("tenth_intent_categories", intent.getCategories().toString());
		
		editor.putString("eleventh_intent_action", intent.getAction());
		editor.putString("eleventh_intent_component", intent.getComponent().flattenToString());
		editor.putString("eleventh_intent_categories", intent.getCategories().toString());
		
		editor.putString("twelveth_intent_action", intent.getAction());
		editor.putString("twelveth_intent_component", intent.getComponent().flattenToString());
		editor.putString("twelveth_intent_categories", intent.getCategories().toString());
		
		// commit writes synchronously, so the seeded values are on disk before onCreate marks the
		// preferences as initialized.
		editor.commit();
	}

	// Handles the activity result after an intent is launched, preferences are then saved. 
	private void handleActivityResult(Intent intent, int result){ 
		// result is the request code, 1 to 12, naming the slot; any other value matches no case
		// and nothing is saved or refreshed. The editor is only used in the branch that saves a
		// bare icon key.
		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		switch (result){
		// Slot 1 picks one of four paths. No extras plus launchable data saves the whole intent.
		// An appWidgetId extra saves a synthesized widget intent plus the widget icon. Other
		// extras only replace the icon key. No extras with other data goes to saveDataIntent.
		case 1:
			Log.v("Quickly", "result: " + result);
			// A null data string counts as launchable, so a plain component intent without extras
			// is saved whole by saveIntentPrefs.
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("first", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					// The -1 default only applies when the extra does not hold an int.
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					// The widget is stored as an intent aimed at StandOutWidgets whose data is the
					// widget id as text, for example id 42 becomes data "42". Its action is null,
					// so the stored _intent_action key is removed.
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("first", widgetIntent);
					saveWidgetIcon("first", widgetId);
				}
				else{
					// With extras but no widget id, only the slot's icon key changes; its action,
					// component and data keep their earlier values.
					Log.d("Quickly", "Extras: " + intent.getExtras().toString());
					
					editor.putString("first_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
			
			saveDataIntent("first", intent);
			
			// The bare else above governs only the saveDataIntent call, so this refresh runs on
			// every path of the case.
			refreshNotifications();			
			break;
		case 2:
			// Slot 2: the same four-way handling as slot 1, under the "second" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("second", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("second", widgetIntent);
					saveWidgetIcon("second", widgetId);
				}
				else{
					
					editor.putString("second_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
			
			saveDataIntent("second", intent);
			
			refreshNotifications();
			break;
		case 3:
			// Slot 3: the same handling as slot 1, under the "third" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("third", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("third", widgetIntent);
					saveWidgetIcon("third", widgetId);
				}
				else{
					
					editor.putString("third_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
			
			saveDataIntent("third", intent);
			
			refreshNotifications();
			break;
		case 4:
			// Slot 4: the same handling as slot 1, under the "fourth" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("fourth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("fourth", widgetIntent);
					saveWidgetIcon("fourth", widgetId);
				}
				else{

					editor.putString("fourth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("fourth", intent);
			
			refreshNotifications();
			break;
		case 5:
			// Slot 5: the same handling as slot 1, under the "fifth" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("fifth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("fifth", widgetIntent);
					saveWidgetIcon("fifth", widgetId);
				}
				else{

					editor.putString("fifth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("fifth", intent);
			
			refreshNotifications();
			break;
		case 6:
			// Slot 6: the same handling as slot 1, under the "sixth" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("sixth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("sixth", widgetIntent);
					saveWidgetIcon("sixth", widgetId);
				}
				else{

					editor.putString("sixth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("sixth", intent);
			
			refreshNotifications();
			break;
		case 7:
			// Slot 7: the same handling as slot 1, under the "seventh" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("seventh", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("seventh", widgetIntent);
					saveWidgetIcon("seventh", widgetId);
				}
				else{

					editor.putString("seventh_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("seventh", intent);
			
			refreshNotifications();
			break;
		case 8:
			// Slot 8: the same handling as slot 1, under the "eighth" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("eighth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("eighth", widgetIntent);
					saveWidgetIcon("eighth", widgetId);
				}
				else{

					editor.putString("eighth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("eighth", intent);
			
			refreshNotifications();
			break;
		case 9:
			// Slot 9: the same handling as slot 1, under the spelling "nineth" that
			// resetIntentPrefs also uses.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("nineth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("nineth", widgetIntent);
					saveWidgetIcon("nineth", widgetId);
				}
				else{

					editor.putString("nineth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("nineth", intent);
			
			refreshNotifications();
			break;
		case 10:
			// Slot 10: the same handling as slot 1, under the "tenth" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("tenth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("tenth", widgetIntent);
					saveWidgetIcon("tenth", widgetId);
				}
				else{

					editor.putString("tenth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("tenth", intent);
			
			refreshNotifications();
			break;
		case 11:
			// Slot 11: the same handling as slot 1, under the "eleventh" prefix.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("eleventh", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("eleventh", widgetIntent);
					saveWidgetIcon("eleventh", widgetId);
				}
				else{

					editor.putString("eleventh_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
				
			saveDataIntent("eleventh", intent);
			
			refreshNotifications();
			break;
		case 12:
			// Slot 12: the same handling as slot 1, under the spelling "twelveth" that
			// resetIntentPrefs also uses.
			Log.v("Quickly", "result: " + result);
			if(intent.getExtras() == null && isLaunchableData(intent)){
				saveIntentPrefs("twelveth", intent);
				Log.v("Quickly", "Updating Notification");
			}
			else if(intent.getExtras() != null){
				if(intent.hasExtra("appWidgetId")){
					int widgetId = intent.getExtras().getInt("appWidgetId", -1);
					
					Intent widgetIntent = new Intent();
					widgetIntent.addCategory(Intent.CATEGORY_DEFAULT);
					widgetIntent.setData(Uri.parse(String.valueOf(widgetId)));
					widgetIntent.setComponent(new ComponentName(getApplication(), StandOutWidgets.class));

					saveIntentPrefs("twelveth", widgetIntent);
					saveWidgetIcon("twelveth", widgetId);
				}
				else{

					editor.putString("twelveth_intent_icon", getIconFromIntent(intent));
					editor.commit();
				}
			}
			
			else
			
			saveDataIntent("twelveth", intent);
			
			refreshNotifications();
			break;
		}
	}
	
	/**
	 * Loads the widget provider's icon from the provider package's resources and caches it under
	 * the widget id. The slot's icon key becomes that same id text, so a reader can find the
	 * bitmap through cacheBitmap's normalization, which leaves a plain non-negative decimal such
	 * as "42" unchanged.
	 */
	private void saveWidgetIcon(String position, int widgetId){
		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Drawable drawable = null;
		
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
		
		try {
			android.content.res.Resources r = 
					getPackageManager().getResourcesForApplication(info.provider.getPackageName());
			drawable = r.getDrawable(info.icon);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Quickly", "Icon was null " + e.toString());
		} 
		
		// Any failure while converting or caching is only logged, so a missing icon never stops
		// the slot from being saved.
		try{
			cacheBitmap(String.valueOf(widgetId), ShortcutHelper.drawableToBitmap(drawable));
		} catch (Exception e){
			Log.d("Quickly", "IO Exception " + e.toString());
		}
		
		editor.putString(position + "_intent_icon", String.valueOf(widgetId));
		editor.commit();
	}
	
	// Saves shared preferences for the returned intents
	private void saveIntentPrefs(String position, Intent intent){
		// Requires an intent with a non-null component and categories, since both are
		// dereferenced. A null data string passed to putString removes the _intent_data key.
		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString(position + "_intent_action", intent.getAction());
		editor.putString(position + "_intent_component", intent.getComponent().flattenToString());
		editor.putString(position + "_intent_categories", intent.getCategories().toString());
		editor.putString(position + "_intent_data", intent.getDataString());
		// Drops any icon key left by an earlier widget, data or custom-icon choice for this slot.
		editor.remove(position + "_intent_icon");
		editor.commit();
	}
	
	private void cacheBitmap(String key, Bitmap bmp){
		try{
			int max = 63;
			
			String cleanKey = key.replaceAll("[^a-zA-Z0-9]+", "").toLowerCase();
			
			// Shorter keys keep their full length, so substring never runs past the end.
			if(cleanKey.length() < max)
				max = cleanKey.length();
			
			bitmapCache.put(cleanKey.substring(0, max), bmp);
			Log.v("Quickly", "Adding to cache" + cleanKey.substring(0, max));
		} catch (Exception e) {
			Log.v("Quickly", "Exception: " + e);
		}
}
	
	// Creates the first options dialog window.
	private void showOptionsDialog(final int position){
		// Builds the first choice list for a slot. R.array.listOptions must hold at least seven
		// strings, because indexes 0 to 6 are read. ShortcutTypeListener gets the slot number so
		// later steps keep writing the same slot.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] popupMenu = getResources().getStringArray(R.array.listOptions);
		
		IconEntry[] items = {
				new IconEntry(popupMenu[0], R.drawable.ic_launchapps),
				new IconEntry(popupMenu[1], R.drawable.ic_launchapps),
				new IconEntry(popupMenu[2], R.drawable.ic_contact),
				new IconEntry(popupMenu[3], R.drawable.ic_url),
				new IconEntry(popupMenu[4], R.drawable.ic_apps),
				new IconEntry(popupMenu[5], R.drawable.ic_widgets),
				new IconEntry(popupMenu[6], R.drawable.ic_icons)
		};
		
	    ListAdapter adapter = new IconArrayAdapter(this, this,
	            android.R.layout.select_dialog_item, android.R.id.text1, items, items);

		builder.setAdapter(adapter, new ShortcutTypeListener(this, position));
		
		AlertDialog alertDialog = builder.create();
		// The title feature must be requested before show() for the dialog to open without a title
		// bar.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alertDialog.show();
		
	}
	
	/**
	 * Used for data that isLaunchableData rejects. It tries to load a bitmap from the data URI and
	 * cache it, then stores the raw data string as the icon key; cacheBitmap files the bitmap
	 * under the normalized form. The slot's action and component are left unchanged.
	 */
	private void saveDataIntent(String position, Intent intent){
		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		try{
			Bitmap bmp = ShortcutHelper.loadBitmap(Uri.parse(intent.getDataString()), this);
			cacheBitmap(intent.getDataString(), bmp);
		} catch (Exception e){
			// No icon could be loaded for this data; the data string is still saved.
		}
		
		editor.putString(position + "_intent_icon", intent.getDataString());
		editor.commit();
	}
	
	

	
	private boolean isLaunchableData(Intent intent){
		
		if(intent.getDataString() == null || 
				intent.getDataString().contains("tel") ||
				intent.getDataString().contains("sms") ||
				intent.getDataString().contains("http"))
		{
			return true;
		}
		else
			return false;
			
		}
	
	/**
	 * Offers the three contact actions only on devices with telephony; otherwise a toast is shown
	 * and no dialog opens. R.array.contactOptions needs at least three entries.
	 */
	final void showContactDialog(final int position){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Uses the static appContext, which is null until onCreate has run.
        PackageManager manager = appContext.getPackageManager();
        
        if (manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
        	
			String[] popupMenu = getResources().getStringArray(R.array.contactOptions);

    		IconEntry[] items = {
    				new IconEntry(popupMenu[0], R.drawable.ic_dial),
    				new IconEntry(popupMenu[1], R.drawable.ic_call),
    				new IconEntry(popupMenu[2], R.drawable.ic_message)
    		};
    		
    	    ListAdapter adapter = new IconArrayAdapter(this, this,
    	            android.R.layout.select_dialog_item, android.R.id.text1, items, items);
        	
			builder.setAdapter(adapter, new ContactActionListener(this, position));

			AlertDialog alertDialog = builder.create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			alertDialog.show();
        } 	
        else
            Toast.makeText(this, "Device does not support telephony", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Offers the four floating-app choices. R.array.listOptionsFloatingApps needs at least four
	 * entries, and LauncherDialogListener gets the slot number.
	 */
	final void showFloatingAppsDialog(final int position){
		
		String[] floatingApps = getResources().getStringArray(R.array.listOptionsFloatingApps);
		
		IconEntry[] items = {
				new IconEntry(floatingApps[0], R.drawable.ic_launcher_launcher), 
				new IconEntry(floatingApps[1], R.drawable.ic_launcher_contacts),
				new IconEntry(floatingApps[2], R.drawable.ic_launcher_notes),
				new IconEntry(floatingApps[3], R.drawable.ic_launcher_browser)
		};
		
	    ListAdapter adapter = new IconArrayAdapter(this, this,
	            android.R.layout.select_dialog_item, android.R.id.text1, items, items);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, new LauncherDialogListener(this, position));
		
		AlertDialog alertDialog = builder.create();
		
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();

	}
	
	/**
	 * Static so it can run without an activity instance; every call starts a new
	 * BackgroundTaskThread.
	 */
	public static void refreshNotifications(){
		new BackgroundTaskThread().start();
	}
	
	// Creates the secondary options dialog window.
	final void showSecondOptionsDialog(final int position) {
		// A plain text list taken straight from R.array.secondListOptions, with no icons;
		// IconPickerListener gets the slot number.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setItems(R.array.secondListOptions, new IconPickerListener(this, position));
		
		AlertDialog alertDialog = builder.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		alertDialog.show();
	}   
	
	// Handles when an item is selected from the NavigationDrawer.
	final void selectFragment(int position){
		// Records the position first so onSaveInstanceState stores the drawer position last passed
		// in. Positions 0 to 2 swap the content frame and close the drawer. Position 3 changes
		// neither, but still checks the item and sets its title.
		selectedPosition = position;
		// Uses the framework FragmentManager, matching onCreate and onActivityResult, which
		// replace the same content_frame.
		FragmentManager fragmentManager = getFragmentManager();
		 
        switch(position){
        
        case 0:
        	com.welvivan.quickly.fragments.PrimaryFragment primaryFragment = new com.welvivan.quickly.fragments.PrimaryFragment();
            fragmentManager.beginTransaction().replace(R.id.content_frame, primaryFragment).commit();
          
            drawerLayout.closeDrawer(drawerList);
            break;
        case 1:
        	com.welvivan.quickly.fragments.SecondaryFragment secondaryFragment = new com.welvivan.quickly.fragments.SecondaryFragment();
            fragmentManager.beginTransaction().replace(R.id.content_frame, secondaryFragment).commit();
          
            drawerLayout.closeDrawer(drawerList);
            break;
        case 2:
        	com.welvivan.quickly.fragments.TertiaryFragment tertiaryFragment = new com.welvivan.quickly.fragments.TertiaryFragment();
            fragmentManager.beginTransaction().replace(R.id.content_frame, tertiaryFragment).commit();
          
            drawerLayout.closeDrawer(drawerList);
            break;
        case 3:
            break;
        }

      
        // position must be a valid index into menuTitles, or setTitle's array read throws.
        drawerList.setItemChecked(position, true);
        setTitle(menuTitles[position]);

	}
	
	/**
	 * The URL is read by UrlDialogListener when "Create" is pressed; there is no cancel button, so
	 * back or an outside tap dismisses the dialog without saving.
	 */
	protected void showUrlDialog(final int position){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText inputField = new EditText(this);
		
		inputField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputField.setHint("http://");
		builder.setView(inputField);
		builder.setTitle("Type in URL");
		builder.setPositiveButton("Create", new UrlDialogListener(this, inputField, position));
		builder.show();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){	
		// The content frame is reset to PrimaryFragment on every result, cancelled ones included,
		// so the slot grid is rebuilt from the current preferences.
		Log.v("Quickly", "Received result: "+ resultCode+" "+intent);
		
			// Reloads the icon list
			com.welvivan.quickly.fragments.PrimaryFragment primaryFragment = new com.welvivan.quickly.fragments.PrimaryFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, primaryFragment).commit();
	
			// A cancelled result may carry a null intent, which is never dereferenced.
			if(resultCode != RESULT_CANCELED){
				// requestCode, not resultCode, selects the slot. For example, a result for request
				// 5 updates the "fifth_" keys.
				handleActivityResult(intent, requestCode);
				Log.v("Quickly", intent.toString());
			}
	
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void setTitle(CharSequence title){
		// Keeps the title in a field and pushes it to the action bar, which must exist.
		this.title = title;
		getActionBar().setTitle(this.title);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// The drawer toggle must see configuration changes so its indicator matches the new
		// configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	// Sets up the cache and restores preferences
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Order matters here: the cache is built before first-run seeding writes an icon into it,
		// and setContentView runs before findViewById and before selectFragment touches the
		// drawer.
		super.onCreate(savedInstanceState);
		
		// Initialize bitmap cache
        final int memClass = ((ActivityManager) 
        		getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a memory class of 64 gives 64 * 1024 * 1024 =
        // 67108864 bytes.
        final int MEM_CACHE_SIZE = 1024 * 1024 * memClass;
        
        File file = new File(Environment.getExternalStorageDirectory(),"launchercache");
                
    	// Storage state 0 creates the cache through the context constructor, closes it, then
    	// reopens it from the file; 1 opens the existing cache; 2 shows a toast, finishes and
    	// returns.
    	switch(ShortcutHelper.getStorageState(file)){
    	case 0:
      		bitmapCache = new ImageDiskCache(this, "launchercache", MEM_CACHE_SIZE,
    				Bitmap.CompressFormat.PNG, 60);
    		Toast.makeText(this, "Creating cache", Toast.LENGTH_LONG).show();
    		bitmapCache.close();
    		bitmapCache = new ImageDiskCache(file, MEM_CACHE_SIZE);
    		break;
    	case 1:
    		bitmapCache = new ImageDiskCache(file, MEM_CACHE_SIZE);
    		break;
    	case 2:
    		Toast.makeText(this, "Device has no external storage\n" +
    					"Please fix permissions or fix storage mount", 
    					Toast.LENGTH_LONG).show();
    		// finish() does not end this method; return so that nothing below runs without a cache.
    		finish();
    		return;
    	}
		
		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		// The "initialized" marker makes this block run once per install of the preferences.
		if(settings.getString("initialized", null) == null){
		
			try{
			
			Intent activityIntent = new Intent(this, QCFragmentActivity.class);
			Bitmap bmp;
			
			Drawable drawable = getPackageManager().getActivityIcon(activityIntent.getComponent());
			bmp = ShortcutHelper.drawableToBitmap(drawable);
			
			// The activity icon is put directly, keyed by the decimal hashCode of the
			// ComponentName, which can be negative; this key does not pass through cacheBitmap's
			// normalization.
			bitmapCache.put(String.valueOf(activityIntent.getComponent().hashCode()), bmp);
			
			} catch (PackageManager.NameNotFoundException e){
			}
	    	// Runs even when the icon lookup failed, so the slots and the marker are always seeded
	    	// together.
	    	resetIntentPrefs(this);
			
	    	SharedPreferences.Editor editor = settings.edit();
	    	editor.putString("initialized", "true");
	    	editor.commit();	
		}
	    	
	    quicklyVersion = settings.getString("quickly_version", "31");

    	setContentView(R.layout.drawer_layout);
    	appContext = getApplicationContext();
    	// The AppWidgetHost is created with id 1337; no host listening is started in the code
    	// shown.
    	appWidgetHost = new AppWidgetHost(this, 1337);
		appWidgetManager = AppWidgetManager.getInstance(this);
		com.welvivan.quickly.fragments.PrimaryFragment primaryFragment = new com.welvivan.quickly.fragments.PrimaryFragment();
	    // The PrimaryFragment is committed here, before the drawer exists; selectFragment below
	    // may replace it with another transaction.
	    getFragmentManager().beginTransaction().replace(R.id.content_frame, primaryFragment).commit();
	    defaultTitle = title = getTitle();
	    menuTitles = getResources().getStringArray(R.array.menu_array);
	    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    drawerList = (ListView) findViewById(R.id.left_drawer);
	    drawerToggle = new MenuDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
	    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	    drawerList.setAdapter(new TypefaceArrayAdapter(this, R.layout.drawer_list_item, new ArrayList<String>(Arrays.asList(menuTitles))));    
	    drawerList.setOnItemClickListener(new ItemClickListener(this));
	    drawerLayout.setDrawerListener(drawerToggle);
	    
	    // Stays 0 when the package lookup fails, which keeps the changelog hidden unless the
	    // stored version is negative.
	    int versionCode = 0;
        
        try {
        	versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
        
        if (savedInstanceState == null) {
            // Only on a fresh start: a newer installed versionCode shows the bundled changelog,
            // and VersionSaveListener receives the preferences for its "Dismiss" action.
            // quicklyVersion is updated in memory before the dialog opens.
            if(versionCode > Integer.parseInt(quicklyVersion)){
            	quicklyVersion = String.valueOf(versionCode);
                WebView webView = new WebView(this);
                webView.loadUrl("file:///android_asset/changelog.html");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(webView);
                builder.setPositiveButton("Dismiss", new VersionSaveListener(this, settings));
                builder.show();
            }else{
            	selectFragment(0);
            }
        } else {
            // On recreation selectedPosition is still the field's default 0;
            // onRestoreInstanceState later selects the saved position.
            selectFragment(selectedPosition);
        }

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	  // Returns the default menu; the real items are inflated in onPrepareOptionsMenu.
	  return super.onCreateOptionsMenu(menu);
    }
	
	/*
	* Called by the respective onclick attribute in the layout.xml
	*/
	public void onEighthBoxClick(View v){
		// Slot numbers 1 to 12 in these handlers match the cases in handleActivityResult.
		showOptionsDialog(8);
	}
	
	public void onEleventhBoxClick(View v){
		showOptionsDialog(11);
	}
	
	public void onFifthBoxClick(View v){
		showOptionsDialog(5);
	}
	
	public void onFirstBoxClick(View v){
			showOptionsDialog(1);
	}
	
	public void onFourthBoxClick(View v){
		showOptionsDialog(4);
	}
	
	public void onNinethBoxClick(View v){
		showOptionsDialog(9);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Everything goes to the drawer toggle, which returns false for items it does not handle;
	    // super is not consulted.
	    return drawerToggle.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	  // Syncing after restoration keeps the drawer indicator in step with the drawer's actual open
	  // state.
	  super.onPostCreate(savedInstanceState);
	  // Sync the toggle state after onRestoreInstanceState has occurred.
	  drawerToggle.syncState();
	}

	// Loads and initializes the notification service toggle.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Clears and reinflates on every call so repeated preparation does not duplicate items.
		menu.clear();
		getMenuInflater().inflate(R.menu.action_menu, menu);
		
		setMenuItemVisible(R.id.menu_settings, menu);
		
		optionsMenu = menu;

		SharedPreferences settings = getSharedPreferences("fragment_prefs", MODE_PRIVATE);

		// The resource default applies only when "enabled" has never been saved.
		enabled = settings.getBoolean("enabled", getResources().getBoolean(R.bool.config_toggle_enabled));
		
		Log.v("Quickly", "Enabled: " + enabled);
		
		toggleSwitch = (Switch) menu.findItem(R.id.menu_settings).getActionView().findViewById(R.id.toggle);

		// An enabled state, including one taken from the resource default, is written back and the
		// notification is updated. For example, on a first launch with config_toggle_enabled true,
		// "enabled" becomes true in the preferences.
		if(enabled){	
			toggleSwitch.setChecked(true);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("enabled", true);
			editor.commit();
			ShortcutHelper.updateNotification(this);
		}
		else{
			toggleSwitch.setChecked(false);
		}

		// The listener is attached after setChecked, so setting the initial state does not trigger
		// it.
		toggleSwitch.setOnCheckedChangeListener(new NotificationToggleListener(this, settings));
				
		 return true;
	}

	
	@Override
	public void onRestoreInstanceState(Bundle inState) {
	    super.onRestoreInstanceState(inState);
	    // getInt returns 0 when the key is absent, which selects the first fragment.
	    selectFragment(inState.getInt(stateKey));
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Pairs with onRestoreInstanceState, which reads the same stateKey.
	    outState.putInt(stateKey, selectedPosition);
	}
	
	/*
	* Called by the respective onclick attribute in the layout.xml
	*/
	public void onSecondBoxClick(View v){
		// Slot 2; like the other box handlers, it is bound through the layout's onClick attribute,
		// so its name and View parameter must stay as they are.
		showOptionsDialog(2);
	}
	
	public void onSeventhBoxClick(View v){
		showOptionsDialog(7);
	}
	
	public void onSixthBoxClick(View v){
		showOptionsDialog(6);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/*
	* Called by the respective onclick attribute in the layout.xml
	*/
	public void onTenthBoxClick(View v){
		showOptionsDialog(10);
	}
	
	public void onThirdBoxClick(View v){
		showOptionsDialog(3);
	}
	
	public void onTwelvethBoxClick(View v){
		showOptionsDialog(12);
	}
	
}
