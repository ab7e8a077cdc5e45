/*
 * Checks the calendar application's month view. The month name and year fields start on today, and
 * the cyan frame around today sits in its weekday column. The four arrow buttons each move by one
 * month or one year, and the frame is shown only when the view contains today.
 */
package ZenbeRex;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import dalraNex.Calendario;

public class CalendarioTest {

    @After
    public void chiudi() throws Exception {
        Aiuto.chiudiTutto();
    }

    /**
     * Colonna (0 = lunedi') della cornice azzurra di oggi, o -1 se non e' disegnata.
     */
    private static int colonnaDiOggi(JComponent griglia) throws Exception {
        BufferedImage img = Aiuto.disegna(griglia);
        // Columns are the width of "MMM" plus 6 pixels, so the first cyan pixel's x divided by
        // that width gives the column; with 36-pixel columns, x = 80 gives 2, Wednesday.
        int colonna = griglia.getFontMetrics(griglia.getFont()).stringWidth("MMM") + 6;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == (Color.cyan.getRGB() & 0xffffff))
                    return x / colonna;
        return -1;
    }

    @Test(timeout = 60000)
    public void grigliaDelMeseENavigazione() throws Exception {
        CalendarioGUI c = Aiuto.apri(Aiuto.bacheca(), ApplicazioneBacheca.CALENDARIO, CalendarioGUI.class);
        // The grid panel is chosen by its simple class name among all panels.
        JComponent griglia = Aiuto.trova(c, JPanel.class).stream()
                .filter(p -> p.getClass().getSimpleName().equals("CalendarioApplet")).findFirst().get();
        List<JTextField> campi = Aiuto.trova(c, JTextField.class);
        List<JButton> frecce = Aiuto.trova(c, JButton.class);
        LocalDate oggi = LocalDate.now();

        // nomeMese takes a zero-based month.
        assertEquals(Calendario.nomeMese(oggi.getMonthValue() - 1), campi.get(0).getText());
        assertEquals("" + oggi.getYear(), campi.get(1).getText());
        // getDayOfWeek counts Monday as 1, so subtracting 1 makes Monday column 0.
        assertEquals(oggi.getDayOfWeek().getValue() - 1, colonnaDiOggi(griglia));

        // plusMonths also rolls December over into January of the next year, so the year check
        // holds in that case too.
        LocalDate dopo = oggi.plusMonths(1);
        Aiuto.edt(() -> frecce.get(1).doClick());
        assertEquals(Calendario.nomeMese(dopo.getMonthValue() - 1), campi.get(0).getText());
        assertEquals("" + dopo.getYear(), campi.get(1).getText());
        assertEquals(-1, colonnaDiOggi(griglia));

        // One month back returns to today's month, then one year back shows the same month a year
        // earlier, where today's frame is absent.
        Aiuto.edt(() -> frecce.get(0).doClick());
        Aiuto.edt(() -> frecce.get(2).doClick());
        assertEquals(Calendario.nomeMese(oggi.getMonthValue() - 1), campi.get(0).getText());
        assertEquals("" + (oggi.getYear() - 1), campi.get(1).getText());
        assertEquals(-1, colonnaDiOggi(griglia));
        // One year forward brings today back into view.
        Aiuto.edt(() -> frecce.get(3).doClick());
        assertEquals("" + oggi.getYear(), campi.get(1).getText());
        assertEquals(oggi.getDayOfWeek().getValue() - 1, colonnaDiOggi(griglia));
    }
}
