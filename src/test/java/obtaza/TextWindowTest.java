/*
 * Checks that print and println append to area0 and that clicking Done hides the window when
 * exit-on-done is turned off.
 */
package obtaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

public class TextWindowTest
{
   @Test
   public void printsAppendAndDoneHidesTheWindow()
   {
      TextWindow window = new TextWindow( "Test window", "Done");
      window.print( "a");
      window.println( "b");
      // Only println adds the line break.
      assertEquals( "ab\n", window.area0.getText());

      window.setExitOnDone( false);
      window.doneButton.doClick();
      assertFalse( window.isVisible());
      window.dispose();
   }
}
