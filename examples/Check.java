/*
 * Joins the arguments with spaces and runs the text through the shared JianceManager. It calls
 * check first, then, for the red and then the black list, FlagRed and Replace with '*'. Each
 * result is printed with its ErrorInfo message, and the flag and mask lines also print the error
 * code.
 */
import com.sohu.blackword.JianceManager;
import com.sohu.blackword.util.ErrorInfo;

/**
 * Checks the text given as arguments, then flags and masks it with the red and the black list.
 */
public class Check {
    public static void main(String[] args) {
        String text = String.join(" ", args);
        JianceManager jiance = JianceManager.getInstance();

        ErrorInfo info = new ErrorInfo();
        System.out.println("check: " + jiance.check(text, info) + " " + info.getErrorMsg());
        String[] names = {"", "RED_WORD", "BLACK_WORD"};
        for (int type : new int[] {JianceManager.RED_WORD, JianceManager.BLACK_WORD}) {
            // A fresh ErrorInfo before each call keeps the printed message and code to that one
            // call.
            info = new ErrorInfo();
            System.out.println("FlagRed " + names[type] + ": " + jiance.FlagRed(text, type, info)
                    + " " + info.getErrorMsg() + " " + info.getErrorCode());
            info = new ErrorInfo();
            System.out.println("Replace " + names[type] + ": " + jiance.Replace(text, '*', type, info)
                    + " " + info.getErrorMsg() + " " + info.getErrorCode());
        }
    }
}
