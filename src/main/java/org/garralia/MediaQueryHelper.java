/*
 * Queries the external media store and turns each matching row into a MediaItem list. Documents
 * and APKs come from the generic files table filtered by path suffix, while videos, images and
 * audio come from their own tables with no filter. Each list method opens one cursor, walks it
 * once, closes it and returns a new list, which is empty when the query yields no cursor.
 * formatFileSize turns byte counts into short strings, picking a number pattern through
 * decimalPattern.
 */
package org.garralia;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MediaQueryHelper {
	
	public static List<MediaItem> listDocuments(Context con) {
        String [] proj={
        		MediaStore.Files.FileColumns._ID,
        		MediaStore.Files.FileColumns.DISPLAY_NAME,
        		MediaStore.Files.FileColumns.TITLE,
        		MediaStore.Files.FileColumns.DATA,
        		MediaStore.Files.FileColumns.SIZE,
        		MediaStore.Files.FileColumns.DATE_MODIFIED
        };
        Uri contentUri = MediaStore.Files.getContentUri("external");
		List<MediaItem> result = new ArrayList<MediaItem>();
		// Keeps rows whose DATA path ends in one of seven suffixes; a path ending in "/report.pdf"
		// matches, but one ending in ".xlsx" or ".pptx" does not, because only ".xls" and ".ppt"
		// are listed.
		String selection = 
		"("
		+	MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.doc'" 
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.docx'"
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.xls'" 
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.ppt'" 
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.pdf'" 
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.html'" 
		+	" or " + MediaStore.Files.FileColumns.DATA 
		+	" LIKE '%.txt'"
		+	")";
		
		// No selection arguments or sort order are passed, so rows come back in the provider's
		// default order.
		Cursor cursor = con.getContentResolver().query(
        		contentUri, 
        		proj, 
        		selection,
        		null,
        		null);
        if (cursor!=null) {
	        while (cursor.moveToNext()) {
	        	// Indices follow proj: 3 is DATA and 4 is SIZE.
	        	String filename = cursor.getString(3);
	        	// A row is kept only if its path has a dot and a separator; the name comes from
	        	// the path, not from DISPLAY_NAME, as the text after the last separator, e.g.
	        	// "/sdcard/a/b.txt" gives "b.txt".
	        	if (filename.lastIndexOf(".")!=-1){
              int i_slash = filename.lastIndexOf(File.separator);
              if (i_slash!=-1){
						String name = filename.substring(i_slash+1, filename.length());
	        		Long size = cursor.getLong(4);
		        	result.add(new MediaItem(name,filename,size));
            }
	        	}
	        }
	        cursor.close();
        }
        return result;
	}
	
	
	public static List<MediaItem> listVideos(Context con) {
		List<MediaItem> result=new ArrayList<MediaItem>();

		ContentResolver cr = con.getContentResolver();
		String[] proj= {
				MediaStore.Video.VideoColumns._ID,
				MediaStore.Video.VideoColumns.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.TITLE,
				MediaStore.Video.VideoColumns.DATA,
				MediaStore.Video.VideoColumns.ALBUM,
				MediaStore.Video.VideoColumns.DURATION,
				MediaStore.Video.VideoColumns.SIZE,
				MediaStore.Video.VideoColumns.ARTIST,
				MediaStore.Video.VideoColumns.DATE_MODIFIED
		};
		// Every video row on external storage is returned, with no selection.
		Cursor cursor = cr.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				proj, 
				null,
				null,
				null);
		
		// Decode options shared by every thumbnail fetch: full 32-bit ARGB colour and no
		// dithering.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// try/finally closes the cursor even when a row read or a thumbnail fetch throws.
		if (cursor!=null) try {
			while (cursor.moveToNext()) {
				Integer id = cursor.getInt(0);
				String name = cursor.getString(1);
				String title = cursor.getString(2);
				String path = cursor.getString(3);
				String album = cursor.getString(4);
				// Duration is read as an int and then widened, so the stored value must fit in an
				// int.
				Long duration = (long)cursor.getInt(5);
				Long size = cursor.getLong(6);
				String artist = cursor.getString(7);
				
				// thumbnail
				Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, opt);
				
				// A micro thumbnail is fetched for each row inside the loop, so the time taken
				// grows with the number of videos.
				result.add(new MediaItem(
						name,
				    title, 
				    path, 
				    album, 
				    duration, 
				    size, 
				    artist, 
				    thumb
				));
			}
		} finally {
			cursor.close();
		}
		return result;
	}
	
	public static List<MediaItem> listImages(Context con) {
		List<MediaItem> result=new ArrayList<MediaItem>();

		ContentResolver cr = con.getContentResolver();
		String[] proj= {
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.TITLE,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.SIZE,
				MediaStore.Images.ImageColumns.DATE_MODIFIED
		};
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, 
				null,
				null,
				null);
		
		// Only name, title, path and size are read from each row; the indices follow proj.
		if (cursor!=null){
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				String title = cursor.getString(2);
				String filename = cursor.getString(3);
				Long size = cursor.getLong(4);
				result.add(new MediaItem(name,title,filename,size));
			}
			cursor.close();
		}
		return result;
	}


	public static List<MediaItem> listApks(Context con) {
		String type = "apk";
		
		String [] proj={
				MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.TITLE,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.DATE_MODIFIED
		};

		Uri contentUri = MediaStore.Files.getContentUri("external");
		List<MediaItem> result = new ArrayList<MediaItem>();
		// Same suffix filter as listDocuments with the single suffix from type, giving a clause
		// matching paths that end in ".apk".
		String selection ="(" + MediaStore.Files.FileColumns.DATA +" LIKE '%." + type + "')";

		Cursor cursor = con.getContentResolver().query(
				contentUri, 
				proj, 
				selection,
				null,
				null);
		if (cursor!=null) {
			while (cursor.moveToNext()) {
				String filename = cursor.getString(3);
				// Same naming rule as listDocuments: the item name is the text after the last
				// separator in DATA.
				if (filename.lastIndexOf(".")!=-1){
					int i_slash = filename.lastIndexOf(File.separator);
					if (i_slash!=-1){
						String name = filename.substring(i_slash+1, filename.length());
						Long size = cursor.getLong(4);
						result.add(new MediaItem(name,filename,size));
					}
				}
			}
			cursor.close();
		}
		return result;
	}
	
	public static List<MediaItem> listAudio(Context con) {
        List<MediaItem> result=new ArrayList<MediaItem>();

        ContentResolver cr = con.getContentResolver();
        String[] proj= {
        		MediaStore.Audio.AudioColumns._ID,
        		MediaStore.Audio.AudioColumns.DISPLAY_NAME,
        		MediaStore.Audio.AudioColumns.TITLE,
        		MediaStore.Audio.AudioColumns.DATA,
        		MediaStore.Audio.AudioColumns.ALBUM,
        		MediaStore.Audio.AudioColumns.DURATION,
        		MediaStore.Audio.AudioColumns.SIZE,
        		MediaStore.Audio.AudioColumns.ARTIST,
        		MediaStore.Audio.AudioColumns.DATE_ADDED,
        		MediaStore.Audio.AudioColumns.DATE_MODIFIED
        };
        Cursor cursor = cr.query(
        		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        		proj, 
        		null,
        		null,
        		null);
        
        if (cursor!=null){
	        while (cursor.moveToNext()) {
	        	String name = cursor.getString(1);
	        	String title = cursor.getString(2);
	        	String filename = cursor.getString(3);
	        	String album = cursor.getString(4);
	        	// Duration is widened from an int as in listVideos; the two dates at indices 8 and
	        	// 9 are read as longs.
	        	Long duration = (long)cursor.getInt(5);
	        	Long size = cursor.getLong(6);
	        	String artist = cursor.getString(7);
	        	Long dateAdded = cursor.getLong(8);
	        	Long dateMod = cursor.getLong(9);
	        	result.add(new MediaItem(name,title,filename,album,duration,size,artist,dateAdded,dateMod));
	        }
	        cursor.close();
        }
        return result;
    }
	
	
	// *** HELPERS ***
	
	private static String decimalPattern(double val) {
		// Picks a pattern by size: below 10 it shows two decimals, below 100 one decimal, and
		// otherwise none, so about three digits show, e.g. 5.0 gives "5.00", 12.34 gives "12.3"
		// and 512.0 gives "512".
		return (val < 10) ? "0.00" : ((val < 100) ? "##.0" : "###");
	}
	
	
	/** Formats a byte count as B, KB, MB or GB with a dot as decimal separator. */
	 public static String formatFileSize(long size) {
		// Zero and negative sizes skip the branch and return "0 B".
		String hrSize = "0 B";
		if (size > 0) {
			// Each unit switches at 1000 of the lower unit rather than 1024. So 1023000 bytes is
			// 999.02 KB and prints "999 KB", 1024000 bytes moves to MB as 0.9765625 and prints
			// "0.98 MB", 1536 bytes prints "1.50 KB", and 5 bytes prints "5.00 B". The replace
			// turns a locale's comma decimal separator into a dot; the patterns have no grouping,
			// so there is no thousands comma to alter.
			hrSize = (size < 1000) ? new DecimalFormat(decimalPattern(size*1.0)).format(size*1.0).replace(",", ".") + " B"
			: ((size < 1024L*1000) ? new DecimalFormat(decimalPattern(size*1.0/1024)).format(size*1.0/1024).replace(",", ".") + " KB"
			: ((size < 1024L*1024*1000) ? new DecimalFormat(decimalPattern(size*1.0/1024/1024)).format(size*1.0/1024/1024).replace(",", ".") + " MB"
			: new DecimalFormat(decimalPattern(size*1.0/1024/1024/1024)).format(size*1.0/1024/1024/1024).replace(",", ".") + " GB"));
		}
		return hrSize;
	 }
}
