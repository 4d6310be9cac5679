/*
 * Sends one hard-coded test execution result, with three step outcomes, through
 * TM4J.Testexecution.
 */
package norrito.CASTLE;

import java.io.IOException;

public class Testing {

	public static void main(String[] args) throws IOException   {
	
		// Entries follow index|status|comment; the first two leave the comment empty.
		String[] Steps = {  "0|Pass|", "1|Fail|", "2|Pass|this is third step"};
		TM4J.Testexecution(Steps,"Fail","Failed test","AUTOI-C6","AUTOI-T61", "Jordan.Reyes","18000","2020-09-23","2020-09-23");
	}
	
		
}
