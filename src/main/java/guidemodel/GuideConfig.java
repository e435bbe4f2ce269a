package guidemodel;

import java.util.ArrayList;
import java.util.List;

import guidelistener.OnLayoutInflatedListener;

/**
 * One guide page: the layout laid over the screen, the views it highlights, and whether a tap
 * outside them closes it.
 */
public class GuideConfig {
    public boolean cancelable = true;
    public final List<GuideStep> steps = new ArrayList<>();
    public int layoutRes;
    public int[] viewIds = new int[0];
    public OnLayoutInflatedListener layoutListener;
}
