/*
 * Computes a three-cycle biorhythm from a birth date. The birth date is turned once into a Julian
 * day number and stored. Each query turns the current system date into a day number the same way,
 * takes the days lived modulo a 23-, 28- or 33-day period, and uses that as an index into the
 * cycle's table. The calcola methods return today's value, and the offset methods return a window
 * of days centred on today. Only the constructor and cambiaDataNascita set the stored day number.
 */
package brariTix;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Bioritmo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * e' un modello abbastanza semplicistico.
	 */
	private static final int PERIODOFISICO = 23;
	private static final int PERIODOEMOTIVO = 28;
	private static final int PERIODOINTELLETTIVO = 33;
	/**
	 * Each table holds one value per day of its cycle (23, 33 and 28 entries, matching the
	 * periods), ranging 0 to 100 and starting at 50 on day 0, the birth day.
	 */
	private static final short[] fisico = {50, 63, 75, 86, 93, 98, 100, 97, 90,
			81, 69, 56, 43, 30, 18, 10, 3, 0, 1, 6, 13, 24, 37	};
	private static final short[] intellettivo = {50, 59, 68, 77, 84, 90, 95,
			98, 100, 99, 97, 93, 87, 80, 72, 64, 54, 45, 36, 27, 19, 12, 7, 3,
			1, 0, 1, 5, 10, 15, 23, 31, 41};
	private static final short[] emotivo = {50, 61, 71, 81, 89, 95, 98, 100,
			98, 95, 89, 81, 71, 61, 50, 39, 28, 19, 11, 5, 2, 0, 2, 5, 11, 19, 28,
			39};
	/**
	 * The birth date as given, plus its Julian day number in diff, which every query subtracts
	 * from today's.
	 */
	private int giornoN;
	private int meseN;
	private int annoN;
	private int diff;

	/**
	 * Checks the month range and the upper day bound for each month, then stores the date and its
	 * day number.
	 */
	public Bioritmo(int giorno, int mese, int anno)
	{
		/*
		 * non controlla la validita' data del giorno ((mese = anno/4 != 0) e i
		 * giorni sono 29)
		 */
		if (mese > 12 || mese < 1)
		{
			throw new IllegalArgumentException();
		}
		else if (mese == 2 && giorno > 29)
		{
			throw new IllegalArgumentException();
		}
		else if (mese == 11 || mese == 4 || mese == 6 || mese == 9)
		{
			if (giorno > 30)
				throw new IllegalArgumentException();
		}
		else
		{
			if (giorno > 31)
				throw new IllegalArgumentException();
		}
		giornoN = giorno;
		meseN = mese;
		annoN = anno;
		diff = numeroGiorni(giornoN, meseN, annoN);
	}

	public void cambiaDataNascita(int giorno, int mese, int anno)
	{
		// Adds a Gregorian leap-year check for February before the general checks: 29 February
		// 1900 is rejected, 29 February 2000 is accepted.
		if (mese == 2)
		{
			boolean bisestile = (anno % 4 == 0 && anno % 100 != 0)
					|| anno % 400 == 0;
			if (bisestile && giorno > 29)
				throw new IllegalArgumentException();
			if (!bisestile && giorno > 28)
				throw new IllegalArgumentException();
		}
		if (mese > 12 || mese < 1)
		{
			throw new IllegalArgumentException();
		}
		else if (mese == 2 && giorno > 29)
		{
			throw new IllegalArgumentException();
		}
		else if (mese == 11 || mese == 4 || mese == 6 || mese == 9)
		{
			if (giorno > 30)
				throw new IllegalArgumentException();
		}
		else
		{
			if (giorno > 31)
			{
				throw new IllegalArgumentException();
			}
		}
		giornoN = giorno;
		meseN = mese;
		annoN = anno;
		diff = numeroGiorni(giornoN, meseN, annoN);
	}

	/**
	 * Index is days since birth modulo the period. For example, 30 days after birth gives 30 % 23
	 * = 7, so fisico[7] = 97.
	 */
	public int calcolaFisico()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));

		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOFISICO;
		return fisico[indice];
	}

	public int calcolaEmotivo()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));

		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOEMOTIVO;
		return (emotivo[indice]);
	}

	public int calcolaIntellettivo()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));

		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOINTELLETTIVO;
		return (intellettivo[indice]);
	}

	/**
	 * Month and year are shifted so that January and February count as months 13 and 14 of the
	 * previous year. Integer arithmetic stands in for 365.25 and 30.6001. For 1 January 2000: year
	 * 1999, month 13, a = 19, b = -13, 2452653 + 428 + 1 - 13 - 1524 = 2451545.
	 */
	private int numeroGiorni(int giorno, int mese, int anno)
	{
		/*
		 * calcolo del giorno giuliano per il calendario gregoriano
		 */
		if (mese < 3)
		{
			anno = anno - (1);
			mese = mese + 12;
		}
		int a = anno / 100;
		int b = 2 - a + (a / 4);

		int numero = ((36525 * (anno + 4716)) / 100);
		numero += ((306001 * (mese + 1)) / 10000) + giorno + b - 1524;

		return (numero);
	}
	
	/**
	 * Returns offset consecutive values with today at position offset/2. With today's index 0 and
	 * offset 5, start is -2, so the first slot reads (23 - 2) % 23 = 21. Adding the period before
	 * the modulo wraps indices below zero to the end of the table.
	 */
	public int[] offsetFisico(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOFISICO;
		int start = (indice - offset/2) % PERIODOFISICO;
		int[] toReturn = new int[offset];
		for (int i = 0; i < toReturn.length; i++){
			toReturn[i] = fisico[(PERIODOFISICO + (i + start))%PERIODOFISICO];
		}
		return toReturn;
	}
	
	public int[] offsetEmotivo(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOEMOTIVO;
		int start = (indice - offset/2) % PERIODOEMOTIVO;
		int[] toReturn = new int[offset];
		for (int i = 0; i < toReturn.length; i++){
			toReturn[i] = emotivo[(PERIODOEMOTIVO + (i + start))%PERIODOEMOTIVO];
		}
		return toReturn;
	}
	
	public int[] offsetIntellettivo(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(System.currentTimeMillis()));
		int giorno = c.get(Calendar.DAY_OF_MONTH);
		int mese = c.get(Calendar.MONTH) + 1;
		int anno = c.get(Calendar.YEAR);
		int oggi = numeroGiorni(giorno, mese, anno);
		int indice = (oggi - diff) % PERIODOINTELLETTIVO;
		int start = (indice - offset/2) % PERIODOINTELLETTIVO;
		int[] toReturn = new int[offset];
		for (int i = 0; i < toReturn.length; i++){
			toReturn[i] = intellettivo[(PERIODOINTELLETTIVO + (i + start))%PERIODOINTELLETTIVO];
		}
		return toReturn;
	}
	
	public int giornoNascita(){
		return giornoN;
	}

	public int meseNascita(){
		return meseN;
	}
	
	public int annoNascita(){
		return annoN;
	}
}
