/*
 * Shows the app's terms of use as one scrollable block of text. On creation the activity inflates
 * its layout, builds the full terms by appending hard-coded paragraphs to a local string in
 * reading order, passes the finished string to a TextView and turns on scrolling inside that view.
 * The text is kept in no field, so it is rebuilt from the literals every time onCreate runs,
 * including when the system recreates the activity. Pressing back closes the screen.
 */
package app.cynono.com;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

/**
 * Declares no fields. All of its work happens in onCreate, and its only other behaviour is the
 * back-key handling at the end.
 */
public class TermAndCondition extends Activity {



	/**
	 * Builds and shows the terms. The savedInstanceState bundle is only passed to the superclass
	 * and nothing is read from it, since the text is fully rebuilt on every call anyway.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass call must run here; the framework throws an exception for an Activity
		// whose onCreate does not reach the base implementation.
		super.onCreate(savedInstanceState);
		// Must come before the findViewById call below, because until the layout is set the lookup
		// finds no matching view and returns null.
		setContentView(R.layout.term_n_condition);
		// The cast assumes the view with this id is a TextView. If the layout lacks the id, the
		// lookup returns null and the setText call near the end throws a NullPointerException. If
		// the id belongs to another view type, the cast throws a ClassCastException.
		TextView tc = (TextView) findViewById(R.id.tvdisplay);
		// The text is built one piece at a time with +=. Each statement makes a new String that
		// copies everything gathered so far, which costs little because it runs once per creation.
		// The intro sentence has no trailing newline; the next statement supplies it.
		String tac = "Terms and Conditions \n" +
				" The cynoNo is a mobile App specially prepared to cater the needs of lawyers and replace the manual lawyer diary with a smart phone lawyer Schedule";
		// Supplies the newline that ends the intro sentence, then places the heading on its own
		// line, ended by another newline.
		tac += "\n"+"TERMS OF USE" +"\n";
		// Each body paragraph from here on ends with a single newline, so paragraphs sit on
		// consecutive lines with no blank line between them. Adding space between them means
		// changing these line endings.
		tac += "BY CLICKING THE \"I ACCEPT\" BUTTON DISPLAYED AS PART OF THE REGISTERING PROCESS, YOU HAVE READ, UNDERSTOOD AND " +
				"AGREED TO BE LEGALLY BOUND BY THE FOLLOWING TERMS AND CONDITIONS (THE \"AGREEMENT\") GOVERNING YOUR USE OF THE cynoNo APPLICATION, " +
				"INCLUDING OFFLINE COMPONENTS (COLLECTIVELY, THE \"SOFTWARE\"). IF YOU ARE ENTERING INTO THIS AGREEMENT ON BEHALF OF A COMPANY OR OTHER " +
				"LEGAL ENTITY, YOU REPRESENT THAT YOU HAVE THE AUTHORITY TO BIND SUCH ENTITY TO THESE TERMS AND CONDITIONS, IN WHICH CASE THE TERMS \"YOU\" " +
				"OR \"YOUR\" SHALL REFER TO SUCH ENTITY." +"\n";
		// Each section header is a number, a separator, a title and a newline. Sections 1 and 2
		// put a tab character between number and title, while sections 3 to 9 use runs of spaces,
		// so the headers may not line up the same way on screen.
		tac += "1.\tPrivacy, Security and Disclosure"+"\n";
		tac += "By clicking \"I Accept\" You are confirming your understanding of the privacy and security policies. Nimbus Labs reserve the right to modify the" +
				" privacy and security policies in its reasonable discretion from time to time."+"\n";
		// The license section runs over several appended paragraphs, ending with the one about
		// responsibility for account activity, before the next numbered header.
		tac += "2.\tLicense Grant and Restrictions"+"\n";
		tac += "Nimbus Labs hereby grants you a limited, non-exclusive, non-transferable, single-user worldwide right to use the application, " +
				"solely for your own purposes, subject to the terms and conditions of this Agreement. All rights granted to you are reserved by Nimbus Labs and " +
				"its licensors."+"\n";
		tac += "You may not use the app if you’re a competitor of cynoNo, except with prior written consent of the developers. " +
				"In addition, you may not access the Software for purposes of monitoring its availability, performance or functionality, or for any other " +
				"benchmarking or competitive purposes."+"\n";
		// Within one paragraph, the literals joined with + hold no separators of their own. The
		// space at the end or start of each literal is the only thing keeping words apart across
		// the joins, so dropping one runs two words together on screen.
		tac +="You shall not (i) license, sublicense, sell, resell, transfer, assign, distribute or otherwise commercially exploit or make available to any " +
				"third party the Software or the Content in any way; (ii) modify or make derivative works based upon the Software or the Content; (iii) " +
				"create Internet \"links\" to the Software or \"frame\" or \"mirror\" any Content on any other server or wireless or Internet-based device; or " +
				"(iv) reverse engineer or access the Software in order to (a) build a competitive product or service, (b) build a product using similar ideas," +
				" features, functions or graphics of the Software, or (c) copy any ideas, features, functions or graphics of the Software." +
				" User licenses cannot be shared or used by more than one individual and one mobile device."+"\n";
		tac += "You may use the Software only for Your internal purposes and shall not: (i) send spam or otherwise duplicative or unsolicited " +
				"messages in violation of applicable laws; (ii) send infringing, obscene, threatening, libellous, or otherwise unlawful or tortuous material," +
				" including but not limited to material harmful to children or in violation of third party privacy rights; (iii) send or store material " +
				"containing software viruses, worms, Trojan horses or other harmful computer code, files, scripts, agents or programs; (iv) interfere with or" +
				" disrupt the integrity or performance of the Software or the data contained therein; (v) attempt to gain unauthorized access to the Software " +
				"or its related systems or networks; (vi) submit any form of automated or recorded queries unless expressly authorized by Nimbus Labs in writing " +
				"or (vii) perform any other form of high volume usage beyond reasonable personal use."+"\n"; 
		tac += "Nimbus Labs reserves the right to refuse service, terminate accounts, and/or cancel the license at its discretion, for any reason " +
				"whatsoever including, without limitation, if Nimbus Labs believes that your conduct violates any agreement with Nimbus Labs or its affiliates " +
				"and Licensors, violates any applicable law or may be harmful to the interests of Mobile Safeguard, the Website, its affiliates and Licensors " +
				"or others.\n";
		tac +="You are responsible for all activity occurring under Your User account(s) and shall abide by all applicable local, state" +
				" or provincial, national and foreign laws, treaties and regulations in connection with your use of the Software, including but not limited to " +
				"those related to safe and proper operation of a moving vehicle, data privacy, international communications and the transmission of technical" +
				" or personal data. You shall: " +"(i) notify Nimbus Labs immediately of any unauthorized use of any password or account or any other known " +
				"or suspected breach of security; (ii) report to Nimbus Labs immediately and use reasonable efforts to stop immediately any copying or " +
				"distribution of Content that is known or suspected by You; (iii) not impersonate another Nimbus Labs User or provide false identity " +
				"information to gain access to or use the Software; (iv) have the right and authority to enter into this Agreement, and comply with Your " +
				"obligations under this Agreement; and (v) cooperate with Nimbus Labs and provide information requested to assist Nimbus Labs in investigating or " +
				"determining whether there has been a breach of this Agreement and provide access to all devices on which the Nimbus Labs services were used.\n";
		// Each += statement appends exactly one header or one paragraph, so reordering statements
		// reorders the shown text. Numbers are written into the header literals rather than
		// computed, so inserting a section means renumbering every later header by hand.
		tac +="3.     Confidentiality"+"\n";
		tac +="You acknowledge and agree that the Software was developed at considerable time and expense by Nimbus Labs (and its licensors, where applicable)" +
				" and is confidential to and contains trade secrets of Nimbus Labs. You agree not to disclose or provide access to the Software to any person " +
				"except to those individuals with a need for access to exercise the license rights conferred hereby. You do not have the right to obtain or " +
				"use any source code applicable to the Software, and may not translate, reverse engineer, decompile or disassemble any Software applicable " +
				"to the Software, or otherwise attempt to derive the source code of such Software and agree not to authorize, allow or enable any other " +
				"person to do so."+"\n";
		// Like every section after the license grant, section 4 is a single paragraph held in one
		// statement, so moving that section means moving just its header line and the line after
		// it.
		tac +="4.     Account Information and Data"+"\n";
		tac +="Nimbus Labs does not own any data, information or material that You submit to the Software in the course of using the Software (\"Customer Data\")." +
				" You, not Nimbus Labs, shall have sole responsibility for the accuracy, quality, integrity, legality, reliability, appropriateness or right to " +
				"use of all Customer Data, and Nimbus Labs shall not be responsible or liable for the deletion, correction, destruction, damage, loss or failure " +
				"to store any Customer Data. By entering into this Agreement and using the Software, You consent to the collection and processing of Customer Data " +
				"that You are requested to provide during the registration and installation process. By transmitting any message, communication, information or data " +
				"including but not limited to location information, emergency alerts, responses, photos, You grant Nimbus Labs and its affiliates an irrevocable license" +
				" to collect, use, store, handle, reproduce, display, perform, and transmit such Customer Data for the purpose of providing the Software. All of this " +
				"Customer Data will be collected and handled by Nimbus Labs pursuant to the terms of the privacy and security policies. Nimbus Labs reserves the right to " +
				"withhold, remove and/or discard Customer Data without notice for any breach, including, without limitation, Your non-payment. Upon termination for " +
				"cause, Your right to access or use Customer Data immediately ceases, and Nimbus Labs shall have no obligation to maintain or forward any Customer Data."+"\n";
		tac +="5.     Intellectual Property Ownership"+"\n";
		tac +="Nimbus Labs alone (and its licensors, where applicable) shall own all right, title and interest, including all related Intellectual Property Rights, in " +
				"and to the Nimbus Labs Technology, the Content and the Software and any suggestions, ideas, enhancement requests, feedback, recommendations or other " +
				"information provided by You or any other party relating to the Software. This Agreement is not a sale and does not convey to you any rights of ownership " +
				"in or related to the Software, the Nimbus Labs Technology or the Intellectual Property Rights owned by Nimbus Labs or its licensors. The cynoNo " +
				"name, the cynoNo logo, and the product names associated with the Software are trademarks of Nimbus Labs or third parties, and no right or license " +
				"is granted to use them. The Nimbus Labs Software is protected by Indian, U.S., Canadian and international trademark, copyright and patent laws and international " +
				"copyright treaties, as well as other intellectual property laws and treaties. There are penalties both civil and criminal for intellectual property infringement."+"\n";
		tac +="6.     INDEMNITY"+"\n";
		tac +="YOU AGREE TO INDEMNIFY AND HOLD cynoNo  AND ITS LICENSOR(S) HARMLESS FROM AND AGAINST ANY LOSS, LIABILITY, " +
				"COST, EXPENSE OR DAMAGE (INCLUDING REASONABLE LEGAL FEES) ARISING DIRECTLY OR INDIRECTLY OUT OF ANY CLAIM, ACTION OR JUDGMENT BROUGHT AGAINST " +
				"cynoNo AND ITS LICENSOR(S) OR ITS AFFILIATES RELATED TO ANY ACT OR OMISSION BY YOU, INCLUDING BUT NOT LIMITED TO ANY REPRESENTATIONS," +
				" WARRANTIES OR COVENANTS MADE BY YOU, ANY FAILURE BY YOU TO COMPLY WITH ANY OF THE TERMS OF THIS LICENSE AGREEMENT, OR VIOLATION BY YOU " +
				"OF ANY PROVINCIAL, STATE, FEDERAL OR INTERNATIONAL LAWS OR REGULATIONS OR ANY THIRD PARTY RIGHTS"+"\n";
		tac += "7.     DISCLAIMER OF WARRANTIES"+"\n";
		// Sections 7 and 8 are each one long paragraph made from many adjacent literals. The same
		// spacing rule applies at every join, and the escaped quotation marks stay part of the
		// displayed text.
		tac += "Nimbus Labs AND ITS LICENSORS MAKE NO REPRESENTATION, WARRANTY, OR GUARANTY AS TO THE RELIABILITY, TIMELINESS, QUALITY, SUITABILITY, TRUTH," +
				" AVAILABILITY, ACCURACY OR COMPLETENESS OF THE SOFTWARE OR ANY CONTENT. Nimbus Labs AND ITS LICENSORS DO NOT REPRESENT OR WARRANT THAT (A) THE " +
				"USE OF THE SOFTWARE WILL BE SECURE, TIMELY, UNINTERRUPTED (INCLUDING BUT NOT LIMITED TO USER INTERRUPTION), ERROR-FREE OR OPERATE IN COMBINATION" +
				" WITH ANY OTHER HARDWARE, SOFTWARE, SYSTEM OR DATA, (B) THE SOFTWARE WILL MEET YOUR REQUIREMENTS OR EXPECTATIONS, (C) ANY STORED DATA WILL BE " +
				"ACCURATE OR RELIABLE, (D) THE QUALITY OF ANY PRODUCTS, SERVICES, INFORMATION, OR OTHER MATERIAL PURCHASED OR OBTAINED BY YOU THROUGH THE SOFTWARE" +
				" WILL MEET YOUR REQUIREMENTS OR EXPECTATIONS, (E) ERRORS OR DEFECTS WILL BE CORRECTED, OR (F) THE SOFTWARE OR THE SERVER(S) THAT MAKE THE SOFTWARE" +
				" AVAILABLE ARE FREE OF VIRUSES OR OTHER HARMFUL COMPONENTS. THE SOFTWARE MUST NOT BE USED FOR PRIMARY AID AND IS NOT TO BE USED FOR SAFETY PURPOSES." +
				" LOCATION DATA PROVIDED BY THE SOFTWARE AND/OR THIRD PARTY SERVICES IS FOR BASIC NAVIGATIONAL PURPOSES ONLY AND IS NOT INTENDED TO BE RELIED UPON " +
				"IN SITUATIONS WHERE PRECISE LOCATION INFORMATION IS NEEDED OR WHERE INACCURATE, WRONG OR INCOMPLETE LOCATION DATA MAY LEAD TO DEATH, PERSONAL INJURY," +
				" PROPERTY OR ENVIRONMENTAL DAMAGE." +
				" THE SOFTWARE AND ALL CONTENT IS PROVIDED TO YOU STRICTLY ON AN \"AS IS\" AND \"AVAILABLE\" BASIS." +
				" ALL CONDITIONS, REPRESENTATIONS AND WARRANTIES, WHETHER EXPRESS, IMPLIED, STATUTORY OR OTHERWISE, " +
				"INCLUDING, WITHOUT LIMITATION, ANY IMPLIED WARRANTY OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, OR NON-INFRINGEMENT OF THIRD PARTY " +
				"RIGHTS, ARE HEREBY DISCLAIMED TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW BY Nimbus Labs AND ITS LICENSORS."+"\n";
		tac +="8.     LIMITATION OF LIABILITY"+"\n";
		tac +="IN NO EVENT SHALL MOBILE SAFEGUARD'S AGGREGATE LIABILITY EXCEED THE AMOUNTS ACTUALLY PAID BY AND/OR DUE FROM " +
				"YOU FOR THE LICENSE TO USE THE SOFTWARE. IN NO EVENT SHALL Nimbus Labs AND/OR ITS LICENSORS BE LIABLE TO ANYONE FOR " +
				"ANY INDIRECT, PUNITIVE, SPECIAL, EXEMPLARY, INCIDENTAL, CONSEQUENTIAL OR OTHER DAMAGES OF ANY TYPE OR KIND (INCLUDING" +
				" LOSS OF DATA, REVENUE, PROFITS, USE OR OTHER ECONOMIC ADVANTAGE) ARISING OUT OF, OR IN ANY WAY CONNECTED WITH THIS " +
				"SOFTWARE, INCLUDING BUT NOT LIMITED TO THE USE OR INABILITY TO USE THE SOFTWARE, OR FOR ANY CONTENT OBTAINED FROM OR " +
				"THROUGH THE SOFTWARE, ANY USE OF OR RELIANCE ON ANY DATA (INCLUDING GPS DATA) YOU MAY ACCESS IN CONNECTION WITH YOUR USE OF THE SOFTWARE," +
				" ANY INTERRUPTION, INACCURACY, ERROR OR OMISSION, REGARDLESS OF CAUSE IN THE CONTENT, EVEN IF THE PARTY FROM WHICH DAMAGES ARE BEING SOUGHT OR " +
				"SUCH PARTY'S LICENSORS HAVE BEEN PREVIOUSLY ADVISED OF THE POSSIBILITY OF SUCH DAMAGES. Nimbus Labs IS NOT RESPONSIBLE FOR THE ACTIONS, CONTENT," +
				" INFORMATION, OR DATA OF THIRD PARTIES, AND YOU RELEASE MOBILE SAFEGUARD, ITS DIRECTORS, OFFICERS, EMPLOYEES, AND AGENTS FROM ANY CLAIMS " +
				"AND DAMAGES, KNOWN AND UNKNOWN, ARISING OUT OF OR IN ANY WAY CONNECTED WITH ANY CLAIM YOU HAVE AGAINST ANY SUCH THIRD PARTIES."+"\n";
		// This is the last numbered section. The paragraphs appended after it have no header of
		// their own, so on screen they read as if they continue section 9.
		tac +="9.     ADDITIONAL RIGHTS"+"\n";
		tac +="AS SOME JURISDICTIONS DO NOT PERMIT THE EXCLUSION OF IMPLIED WARRANTIES OR LIMITATION OF LIABILITY FOR INCIDENTAL, CONSEQUENTIAL " +
				"OR CERTAIN OTHER TYPES OF DAMAGES, SO THE EXCLUSIONS SET FORTH ABOVE MAY NOT APPLY TO YOU, AND YOU MAY HAVE SPECIFIC LEGAL RIGHTS " +
				"THAT VARY BETWEEN JURISDICTIONS. THE LIMITATIONS OF THIS SECTION AND SECTION 14 SHALL APPLY WHETHER OR NOT THE ALLEGED BREACH OR " +
				"DEFAULT IS A BREACH OF A FUNDAMENTAL CONDITION OR TERM."+"\n";
		// These closing notes are the last part of the text. Each takes one line of code and ends
		// with a newline, so the terms end with a trailing newline after the final sentence.
		tac +="This is totally a Free App provided by the use of dear users. No charge has been charged."+"\n";
		tac +="Before installing the app please read the terms & conditions and if it suits you and you agree to abide by the terms & conditions than alone you are authorized to use this app."+"\n";
		tac +="Please note that Nimbus Labs won’t be responsible for any loss of data, or damage to other software or damage to the phone or any other thing relating to the use of this app. The person using the app will solely be responsible to any loss of data, software, phone or any other loss or damage by the use of the app. In no case the CynoNo its developers promoters shall be held responsible for any sort of loss or damage."+"\n";

		// Only here does the built string reach the view. The TextView gets the whole text in one
		// call rather than one update per section, and it holds the only copy once onCreate
		// returns.
		tc.setText(tac);
		// ScrollingMovementMethod lets the TextView scroll its own content by touch when the text
		// is taller than the view. No scroll container is needed around it for the user to reach
		// the end of the terms.
		tc.setMovementMethod(new ScrollingMovementMethod());
	}


	/**
	 * Back-key handler. It keeps the default handling and adds an explicit finish call after it.
	 */
	@Override
	public void onBackPressed() {
		// The default Activity implementation finishes the activity, so the user returns to the
		// previous screen in the task.
		super.onBackPressed();
		finish();
	}
}
