/*
 * Holds small helpers: a network check, two-digit padding, Indonesian day and month names, and
 * moving a Calendar's instant into another time zone.
 */
package belviza.devlop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.TimeZone;

public class Utils {

	private static final String[] NAMA_HARI = { "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu" };
	private static final String[] NAMA_BULAN = { "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
			"Agustus", "September", "Oktober", "November", "Desember" };

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false both when there is no active network (null) and when there is one but it
		// is not connected.
		return ni != null && ni.isConnected();
	}

	// 7 -> "07"
	public static String setPuluhan(int angka) {
		// Pads only values below ten, so 12 stays "12".
		return (angka < 10 ? "0" : "") + angka;
	}

	// dayOfWeek as Calendar.DAY_OF_WEEK: Calendar.SUNDAY (1) is Minggu
	public static String getNamaHari(int dayOfWeek, Context c) {
		// Calendar.SATURDAY (7) gives index 6, "Sabtu"; a value outside 1 to 7 throws
		// ArrayIndexOutOfBoundsException.
		return NAMA_HARI[dayOfWeek - Calendar.SUNDAY];
	}

	// bulan 1 is Januari
	public static String getNamaBulan(int bulan, Context c) {
		// Takes 1 to 12, while Calendar.MONTH counts from 0, so add 1 to that field first.
		return NAMA_BULAN[bulan - 1];
	}

	// the same moment, seen in another time zone
	public static Calendar getLocalTime(Calendar waktu, TimeZone zona) {
		Calendar lokal = Calendar.getInstance(zona);
		// Keeps the same instant in a new zone: 12:00 UTC reads as 19:00 in a UTC+7 zone. The
		// input Calendar is left unchanged.
		lokal.setTimeInMillis(waktu.getTimeInMillis());
		return lokal;
	}
}
