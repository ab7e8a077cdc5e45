/*
 * Sostituto del telefonino per la sincronizzazione Bluetooth dell'agenda (stand-in, non il
 * programma di un telefono vero). Gioca il lato del telefono del protocollo che AgendaGUI.BTServer
 * legge: cerca il servizio per UUID, manda l'handshake (giorni prima di oggi, numero di giorni),
 * poi un pacchetto per giorno nel formato di brariTix.Giorno, e infine riceve e stampa i giorni
 * fusi. Un pacchetto e' una lunghezza di 2 byte, il byte basso per primo, seguita dai dati; come
 * su un collegamento vero, un pacchetto lungo parte a pezzi di al piu' 127 byte, uno alla volta.
 *
 * Uso (con lo stack emulato di BlueCove):
 *   java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost \
 *        -cp "target/classes:target/lib/*" stubs/Telefono.java PRIMA GIORNI [G ORA DURATA TIPO DESCRIZIONE]...
 * PRIMA: quanti giorni prima di oggi iniziano i giorni del telefono; GIORNI: quanti sono.
 * Ogni appuntamento sono cinque argomenti: G (0 = primo giorno del telefono), ORA e DURATA come
 * ore:minuti a quarti d'ora, TIPO (Lavoro, Casa o Altro) e la descrizione.
 */

import brariTix.Appuntamento;
import brariTix.Giorno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class Telefono {

	private static final String UUID_STRING = "A781FDBA229B486A8C21CEBD00000000";
	private static final String[] TIPI = {"Lavoro", "Casa", "Altro"};

	public static void main(String[] args) throws Exception
	{
		int prima = Integer.parseInt(args[0]);
		int giorni = Integer.parseInt(args[1]);
		Giorno[] agenda = new Giorno[giorni];
		for(int i=0; i<giorni; i++)
			agenda[i] = new Giorno();
		for(int i=2; i+4<args.length; i+=5)
		{
			byte tipo = (byte)(Arrays.asList(TIPI).indexOf(args[i+3]) + 1);
			Appuntamento a = new Appuntamento(tipo, quarti(args[i+1]), quarti(args[i+2]), args[i+4]);
			if(!agenda[Integer.parseInt(args[i])].insert(a))
				System.out.println("Appuntamento in conflitto, non inserito: " + args[i+4]);
		}

		// Cerca il servizio dell'agenda finche' il server non e' pronto
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		String url = null;
		for(int tentativi=0; url == null && tentativi<30; tentativi++)
		{
			url = agent.selectService(new UUID(UUID_STRING, false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			if(url == null)
				Thread.sleep(1000);
		}
		if(url == null)
			throw new IllegalStateException("Servizio dell'agenda non trovato");

		StreamConnection conn = (StreamConnection)Connector.open(url);
		DataInputStream is = new DataInputStream(conn.openInputStream());
		DataOutputStream os = new DataOutputStream(conn.openOutputStream());

		// Handshake
		scriviPacchetto(new byte[] {(byte)prima, (byte)giorni}, os);
		leggiPacchetto(is);

		// Invio dei giorni del telefono
		for(int i=0; i<giorni; i++)
		{
			scriviPacchetto(agenda[i].toBytes(), os);
			leggiPacchetto(is);
		}

		// Ricezione dei giorni fusi
		Calendar giorno = Calendar.getInstance();
		giorno.add(Calendar.DAY_OF_MONTH, -prima);
		for(int i=0; i<giorni; i++)
		{
			byte[] ricevuto = leggiPacchetto(is);
			scriviPacchetto("OK".getBytes(), os);
			for(Giorno cur = new Giorno(ricevuto, ricevuto.length); cur != null && cur.head != null; cur = cur.next())
			{
				Appuntamento a = cur.getAppuntamento();
				System.out.println(String.format("%1$td/%1$tm/%1$tY %2$d:%3$02d %4$d:%5$02d %6$s %7$s", giorno,
						a.inizio/4, a.inizio%4*15, a.durata/4, a.durata%4*15, TIPI[a.tipo-1], a.leggiDescrizione()));
			}
			giorno.add(Calendar.DAY_OF_MONTH, 1);
		}
		conn.close();
	}

	/**
	 * Converte "ore:minuti" in quarti d'ora
	 */
	private static byte quarti(String orario)
	{
		String[] parti = orario.split(":");
		return (byte)(Integer.parseInt(parti[0])*4 + Integer.parseInt(parti[1])/15);
	}

	private static byte[] leggiPacchetto(DataInputStream is) throws Exception
	{
		int len = is.readUnsignedByte();
		len += is.readUnsignedByte()*256;
		byte[] buffer = new byte[len];
		is.readFully(buffer);
		return buffer;
	}

	private static void scriviPacchetto(byte[] buffer, DataOutputStream os) throws Exception
	{
		byte[] pacchetto = new byte[buffer.length + 2];
		pacchetto[0] = (byte)(buffer.length % 256);
		pacchetto[1] = (byte)(buffer.length / 256);
		System.arraycopy(buffer, 0, pacchetto, 2, buffer.length);
		for(int inizio=0; inizio<pacchetto.length; inizio+=127)
		{
			if(inizio > 0)
				Thread.sleep(200);
			os.write(pacchetto, inizio, Math.min(127, pacchetto.length - inizio));
			os.flush();
		}
	}
}
