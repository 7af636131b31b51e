// The start: does the client's part, opening the About window with the server pid given as the first argument.
import view.AboutDialog;

public class ShowAbout {

	public static void main(String[] args){
		AboutDialog about=new AboutDialog();
		if (args.length>0) {
			about.setServerPid(args[0]);
		}
		about.setDefaultCloseOperation(AboutDialog.EXIT_ON_CLOSE);
		about.showIt();
	}
}
