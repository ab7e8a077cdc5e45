/*
 * Snapshot of the local time of day. The constructor and aggiorna read the system clock into hours
 * (0 to 23), minutes and seconds. The getters return that snapshot, not the live time, until
 * aggiorna is called again.
 */
package dalraNex;

import java.util.Calendar;
import java.util.Date;

public class Orologio {
	private int ore, minuti, secondi;
	private Calendar calendario;
	
	public Orologio(){
		long time = System.currentTimeMillis();
		calendario = Calendar.getInstance();
		calendario.setTime(new Date(time));
		ore = calendario.get(Calendar.HOUR_OF_DAY);
		minuti = calendario.get(Calendar.MINUTE);
		secondi = calendario.get(Calendar.SECOND);
	}
	
	public void aggiorna(){
		long time = System.currentTimeMillis();
		calendario.setTime(new Date(time));
		ore = calendario.get(Calendar.HOUR_OF_DAY);
		minuti = calendario.get(Calendar.MINUTE);
		secondi = calendario.get(Calendar.SECOND);
	}
	
	public int ore(){
		return ore;
	}
	
	public int minuti(){
		return minuti;
	}
	
	public int secondi(){
		return secondi;
	}

}
