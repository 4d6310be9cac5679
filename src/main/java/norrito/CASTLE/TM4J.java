package norrito.CASTLE;

import java.io.IOException;

public class TM4J {
	/**
	 * Shared by every method in this class; each call overwrites it and then returns it, so the
	 * value reflects only the latest call.
	 */
	static String sReturn = null;

/*
 *  This method creates new Test Case of Plain text Type
 *  sTestType=PLAIN_TEXT for plain text 
 *  sTestType=BDD for bdd format 
 *  
 * 	@param Description-String
 *  @param ProjectKey-String
 *  @param Name -String
 *  @param Objective- String
 *  @param Precondition-String
 *  @param folder-String
 *  @param status-String
 *  @param priority-String
 *  @param component-String
 *  @param owner-String
 *  @param estimatedTime-String
 *  @param labels-String
 *  @param issueLinks-String
 * @return String
 */
	public static String CreateTC_PlainText(String Description, String ProjectKey, String Name, String Objective,
			String Precondition, String folder, String status, String priority, String component, String owner,
			String estimatedTime, String labels, String issueLinks ) {
		try {
			// The type string "PLAIN_TEXT" selects the plain-text kind of test case in Common; the
			// other arguments are passed straight on.
			sReturn = Common.CreateNewTestcase("PLAIN_TEXT", Description, ProjectKey, Name, Objective, Precondition,
					folder, status, priority, component, owner, estimatedTime, labels, issueLinks);
		} catch (Exception e) {
			// Failures are not thrown. The caller gets this prefix followed by the exception's
			// text, and must check the returned string to tell success from failure.
			sReturn = "Problem in create plain text" + e;
		}
		return sReturn;
	}
	
	
/*
 *  This method creates new Test Case of BDD Type
 *  sTestType=PLAIN_TEXT for plain text 
 *  sTestType=BDD for bdd format 
 *  
 *  @param Description-String
 *  @param ProjectKey-String
 *  @param Name -String
 *  @param Precondition-String
 *  @param Objective- String
 *  @param folder-String
 *  @param status-String
 *  @param priority-String
 *  @param component-String
 *  @param owner-String
 *  @param estimatedTime-String
 *  @param labels-String
 *  @param issueLinks-String
 * @return String
 */
	public static String CreateTC_BDD(String Description, String ProjectKey, String Name, String Precondition,
			String Objective, String folder, String status, String priority, String component, String owner,
			String estimatedTime, String labels, String issueLinks){
		try {
			// Uses the same overload as plain-text creation; only the type string "BDD" differs.
			sReturn = Common.CreateNewTestcase("BDD", Description, ProjectKey, Name, Objective, Precondition, folder,
					status, priority, component, owner, estimatedTime, labels, issueLinks);
		} catch (Exception e) {
			sReturn = "Problem in create BDD" + e;
			System.out.println(sReturn);
		}
		return sReturn;
	}
	
	
/*
 *  This method creates new Step by Step Type
 * 	sTestType=STEP_BY_STEP for step by step
 * 	stepbystep -> Array of Strings - [1| || , 2| || , ]
 * 	
 *  @param stepbystep-String[]
 *  @param ProjectKey-String
 *  @param Name -String
 *  @param Precondition-String
 *  @param Objective- String
 *  @param folder-String
 *  @param status-String
 *  @param priority-String
 *  @param component-String
 *  @param owner-String
 *  @param estimatedTime-String
 *  @param labels-String
 *  @param issueLinks-String
 * @return String
 */
	
	public static String CreateTC_Step_by_Step (String [] stepbystep, String ProjectKey, String Name, String Precondition,
			String Objective, String folder, String status, String priority, String component, String owner,
			String estimatedTime, String labels, String issueLinks ) {
		try {
			// The array overload takes no type string, so passing the steps array is what makes
			// this a step-by-step case. Each entry follows the shape shown in the method comment.
			sReturn = Common.CreateNewTestcase(stepbystep, ProjectKey, Name, Precondition, Objective, folder, status,
					priority, component, owner, estimatedTime, labels, issueLinks);
		} catch (Exception e) {
			sReturn = "Problem in create Step_by_Step" + e;
			System.out.println(sReturn);
		}
		return sReturn;
	}

/*
 *  This method Update Test Case of Plain text Type
 *  sTestType=PLAIN_TEXT for plain text 
 *  sTestType=BDD for bdd format 
 *  
 *  @param Description-String
 *  @param testCaseKey-String
 *  @param Name -String
 *  @param Objective- String
 *  @param Precondition-String
 *  @param folder-String
 *  @param status-String
 *  @param priority-String
 *  @param component-String
 *  @param owner-String
 *  @param estimatedTime-int
 *  @param labels-String
 *  @param issueLinks-String
 * @return String
 */

	public static String UpdateTC_PlainText(String Description, String testCaseKey, String Name, String Objective,
			String Precondition, String folder, String status, String priority, String component, String owner,
			int estimatedTime, String labels, String issueLinks)  {
		try {
			// Update takes estimatedTime as an int, while the create methods pass it as a String.
			sReturn = Common.UpdateTestcase("PLAIN_TEXT", Description, testCaseKey, Name, Objective, Precondition,
					folder, status, priority, component, owner, estimatedTime, labels, issueLinks);
		} catch (Exception e) {
			sReturn = "Problem in update plain text" + e;
			System.out.println(sReturn);
		}
		return sReturn;
	}
	
	/*
	 *  This method Update Test Case of BDD Type
	 *  sTestType=PLAIN_TEXT for plain text 
	 *  sTestType=BDD for bdd format 
	 *  
	 *  @param Description-String
	 *  @param testCaseKey-String
	 *  @param Name -String
	 *  @param Objective- String
	 *  @param Precondition-String
	 *  @param folder-String
	 *  @param status-String
	 *  @param priority-String
	 *  @param component-String
	 *  @param owner-String
	 *  @param estimatedTime-int
	 *  @param labels-String
	 *  @param issueLinks-String
	 * @return String
	 */

		public static String UpdateTC_BDD(String Description, String testCaseKey, String Name, String Objective,
				String Precondition, String folder, String status, String priority, String component, String owner,
				int estimatedTime, String labels, String issueLinks)  {
			try {
				sReturn = Common.UpdateTestcase("BDD", Description, testCaseKey, Name, Objective, Precondition,
						folder, status, priority, component, owner, estimatedTime, labels, issueLinks);
			} catch (Exception e) {
				sReturn = "Problem in Update BDD" + e;
				System.out.println(sReturn);
			}
			return sReturn;
		}
		
		/*
		 *  This method Update Test Case of Step by Step Type
		 *  stepbystep-> Array of String [1| ||, 2 ||]
		 *  @param stepbystep-String[]
		 *  @param testCaseKey-String
		 *  @param Name -String
		 *  @param Objective- String
		 *  @param Precondition-String
		 *  @param folder-String
		 *  @param status-String
		 *  @param priority-String
		 *  @param component-String
		 *  @param owner-String
		 *  @param estimatedTime-int
		 *  @param labels-String
		 *  @param issueLinks-String
		 * @return String
		 */

		
		public static String UpdateTC_Step_by_Step(String [] stepbystep, String testCaseKey, String Name, String Objective,
				String Precondition, String folder, String status, String priority, String component, String owner,
				int estimatedTime, String labels, String issueLinks)  {
			try {
				// Uses the array overload of UpdateTestcase; the steps array takes the place of
				// the type string.
				sReturn = Common.UpdateTestcase(stepbystep, testCaseKey, Name, Objective, Precondition,
						folder, status, priority, component, owner, estimatedTime, labels, issueLinks);
			} catch (Exception e) {
				sReturn = "Problem in UpdateTC_Step_by_Step" + e;
				System.out.println(sReturn);
			}
			return sReturn;
		}

		/*
		 *  This method is used to update the test Steps Execution Status and Comments after Test Execution 
		 *  
		 * Steps -> Array of Strings, one per step: "index|status|comment"
		 * status -> Pass /Fail
		 */
		// Test execution

		public static String Testexecution(String [] Steps, String status, String comment, String sCycle,
				String testCaseKey, String executedBy, String executionTime, String actualStartDate, String actualEndDate) throws IOException {
			// There is no catch here, so an IOException from Common reaches the caller instead of
			// becoming a message string. Steps entries use "index|status|comment", and the comment
			// part may be empty.
			return (Common.Testexecutions(Steps, status, comment, sCycle, testCaseKey, executedBy, executionTime, actualStartDate, actualEndDate));

		}
		
		/* This method is used to create new folder
		 * @param ProjectKey -> String
		 * @param name -> String	  
		 * @param type -> String		 
		*/		 
		
		 public static String CreateNewFolder(String ProjectKey, String name, String type){ 
			 try {		
				 // Failures are returned as "Problem in CreateNewFolder" followed by the exception
				 // text.
				 sReturn = Common.CreateNewFolder(ProjectKey, name, type);			
			 } catch(Exception e){ sReturn="Problem in CreateNewFolder" + e;}
			 return sReturn; 
		 }
		 
		
		/* This method is used to create new testplan
		 * @param projectkey -> String
		 * @param name -> String			 
		*/
		 public static String CreateTestplan(String projectkey,String name) {
		try {
			 sReturn = Common.CreateTestplan(projectkey,name);
		} catch(Exception e) { sReturn = "Problem in CreateNewFolder" + e;}
		return sReturn;
	 }
		
		
		/********************************
		 * This method is used to add attachment in attachment tab 
		 * @param testCaseKey -> String
		 * @param FilePath -> String
		 */
	
		public static String AddAttachmentInAttachmentsTab(String testCaseKey,String FilePath) {
			
			try {
				// Builds a relative path with the key inserted as is. For example, key "AUTOI-T61"
				// gives "testcase/AUTOI-T61/attachments".
				String url="testcase/"+testCaseKey+"/attachments";
				sReturn=Common.SendAttachment(url,FilePath);
			} catch (IOException e) {	
				sReturn="Problem in AddAttachmentInAttachmentsTab"+e;
				System.out.println(sReturn);
			}
			return sReturn;
		}
		
		
		/********************************
		 * This method is used to add attachment in Execution Step tab
		 * @param ExecutionId -> Int
		 * @param stepIndex -> Int
		 * @param FilePath -> String
		 */
		
		public static String AddAttachmentInExecutionStep(int ExecutionId,int stepIndex,String FilePath) {
			
			try {
				// For ExecutionId 12 and stepIndex 0 the path is
				// "testresult/12/step/0/attachments".
				String  url="testresult/"+ExecutionId+"/step/" +stepIndex+ "/attachments";
				sReturn=Common.SendAttachment(url,FilePath);
			} catch (IOException e) {	
				sReturn="Problem in AddAttachmentInExecutionStep"+e;
				System.out.println(sReturn);
			}
			return sReturn;
		}
			
		
		/********************************
		 * This method is used to add attachment in Overall Execution tab
		 *@param ExecutionId -> Int
		 *@param FilePath -> String
		 */
		
		public static String AddAttachmentInExecution( int ExecutionId,String FilePath) {
			
					try {
						// Attaches to the whole execution result. For example, ExecutionId 12
						// gives "testresult/12/attachments".
						String  url="testresult/"+ExecutionId+"/attachments";
						sReturn=Common.SendAttachment(url,FilePath);
					} catch (IOException e) {	
						sReturn="Problem in AddAttachmentInExecution"+e;
						System.out.println(sReturn);
					}
					return sReturn;
				}
     
		/********************************
		 * This method is used to add attachment in Test steps tab
		 *@param testCaseKey -> String
		 *@param stepIndex -> Int
		 *@param FilePath -> String
		 */
		public static String AddAttachmentTestStep(String testCaseKey,int stepIndex, String FilePath) throws IOException {
			
			try {
				// Uses the same step path shape as execution steps, but under the test case, for
				// example "testcase/AUTOI-T61/step/2/attachments".
				String  url="testcase/"+testCaseKey+"/step/" +stepIndex+ "/attachments";
				sReturn=Common.SendAttachment(url,FilePath);
			} catch (IOException e) {	
				sReturn="Problem in AddAttachmentInExecution"+e;
				System.out.println(sReturn);
			}
			return sReturn;
		}
		
	             	     
}
