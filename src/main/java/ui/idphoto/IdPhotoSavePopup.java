/*
 * Full-screen popup over an IDPhotoActivity that offers a four-column grid of further photo
 * functions. The constructor inflates the layout, makes the close button and the mask dismiss the
 * popup, and fills an IdPhotoFunctionAdapter with four fixed entries. A PopupFunctionListener
 * gives the adapter's click listeners a way back to this popup and its callback. Every dismiss
 * restores the activity window's alpha to 1 before closing.
 */
package ui.idphoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.IdPhotoPopupTask;
import com.obvetro.retouch.model.IDPhotoFunctionBean;

import java.util.ArrayList;

public final class IdPhotoSavePopup extends PopupWindow implements View.OnClickListener
{
  public View contentView;
  public ImageView closeButton;
  public RecyclerView functionList;
  public IdPhotoFunctionAdapter adapter;
  public View mask;
  public final Activity activity;
  /**
   * Read by IdPhotoFunctionClickListener. When it is null, function clicks just close the popup.
   */
  public final PopupCallback callback;

  @Override
  public final void dismiss()
  {
    // Alpha is reset on every dismiss path: the close button, a mask tap and a function click.
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = 1.0f;
    Window window = activity.getWindow();
    window.setAttributes(params);
    super.dismiss();
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    // R.id.view is the mask; a tap on it or on the close button closes the popup.
    if (id == R.id.img_close || id == R.id.view)
    {
      dismiss();
    }
  }

  public IdPhotoSavePopup(IDPhotoActivity activity1, IdPhotoPopupTask.PhotoSaveCallback callback)
  {
    DeviceUtils.getDisplayWidth();
    DeviceUtils.getDisplayHeight();
    activity = activity1;
    this.callback = callback;

    View view = View.inflate(activity1, R.layout.dialog_id_photo_save, null);

    contentView = view;
    setContentView(view);
    // The popup and its mask cover the whole activity.
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // Focusable lets the popup take input, and outside-touchable lets touches outside it close it.
    boolean bl = true;
    setFocusable(bl);
    setOutsideTouchable(bl);

    View v = contentView.findViewById(R.id.img_close);
    ImageView iv = (ImageView)v;
    closeButton = iv;

    v = contentView.findViewById(R.id.tv_hint);
    TextView hintText = (TextView)v;


    v = contentView.findViewById(R.id.tv_hint1);
    TextView hintText1 = (TextView)v;

    v = contentView.findViewById(R.id.tv_hint2);
    TextView hintText2 = (TextView)v;

    v = contentView.findViewById(R.id.tv_hint3);
    TextView hintText3 = (TextView)v;

    v = contentView.findViewById(R.id.recyclerView);

    RecyclerView rv = (RecyclerView)v;
    functionList = rv;
    // Four columns, so the four entries below fill a single row.
    GridLayoutManager glm = new GridLayoutManager(rv.getContext(), 4);

    rv = functionList;
    RecyclerView.LayoutManager manager = glm;
    rv.setLayoutManager(manager);
    // The listener holds this popup, which the click listener uses to reach callback and dismiss.
    IdPhotoFunctionAdapter photoAdapter = new IdPhotoFunctionAdapter(activity1, new PopupFunctionListener(this));
    adapter = photoAdapter;
    rv = functionList;

    RecyclerView.Adapter rvAdapter = photoAdapter;
    rv.setAdapter(rvAdapter);
    v = contentView.findViewById(R.id.view);
    mask = v;
    View.OnClickListener listener = this;
    v.setOnClickListener(listener);
    iv = closeButton;
    iv.setOnClickListener(listener);
    ArrayList<IDPhotoFunctionBean> function = new ArrayList<>();
    // Each entry is an icon, a title and a jump parameter. The number is passed to RepairNavigator
    // when the entry is clicked.
    IDPhotoFunctionBean fun = new IDPhotoFunctionBean(R.mipmap.id_photo_hair, "换发型", 28);
    function.add(fun);
    IDPhotoFunctionBean bean = new IDPhotoFunctionBean(R.mipmap.id_photo_update, "AI改图", 48);
    fun = bean;
    function.add(fun);
    bean = new IDPhotoFunctionBean(R.mipmap.id_photo_eliminate, "消除笔", 22);
    fun = bean;
    function.add(fun);
    bean = new IDPhotoFunctionBean(R.mipmap.id_photo_amp, "无损放大", 3);
    fun = bean;
    function.add(fun);

    // The list is swapped in after the adapter is attached, so notifyDataSetChanged is needed for
    // the grid to show it.
    adapter.functions = function;
    IdPhotoFunctionAdapter functionAdapter = adapter;
    functionAdapter.notifyDataSetChanged();
  }
}
