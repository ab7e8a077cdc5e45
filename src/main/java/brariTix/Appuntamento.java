/*
 * One appointment as a serializable value: a type, a start, a duration (all bytes) and a
 * description. The fields are public, so the day lists read them directly, and getters and setters
 * also expose them.
 */
package brariTix;

import java.io.Serializable;

public class Appuntamento implements Serializable
{
	private static final long serialVersionUID = 522050813206552496L;

	public byte tipo, durata, inizio;
	public String descrizione;

	/**
	 * The arguments come as type, start, duration, which differs from the field order. The
	 * byte-array readers in the day list pass them in this order.
	 */
	public Appuntamento(byte tipo, byte inizio, byte durata,
			String descrizione)
	{

		this.tipo = tipo;
		this.durata = durata;
		this.inizio = inizio;
		this.descrizione = descrizione;
	}

	public int leggiTipo()
	{
		return tipo;
	}

	public int leggiDurata()
	{
		return durata;
	}

	public int leggiInizio()
	{
		return inizio;
	}

	public String leggiDescrizione()
	{
		if (this == null)
		{
			return "";
		}
		else
		{
			return descrizione;
		}
	}

	public void cambiaDurata(byte durata)
	{
		this.durata = durata;
	}

	public void cambiaTipo(byte tipo)
	{
		this.tipo = tipo;
	}

	public void cambiaDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

}
