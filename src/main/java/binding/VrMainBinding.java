/*
 * Holds six views of the main screen: three images for rotation, amplitude and voice status, and
 * three texts for the hint title, the hint message and the Bluetooth tip. Each is found once by id
 * in the inflated root, and the landscape subclass reads the same fields, so a layout without one
 * of these ids leaves that field null.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking3d.R;

/**
 * Binding of layout/vr_main.xml, as data binding makes it: the views that have ids.
 */
public class VrMainBinding extends ViewDataBinding {

	public final ImageView imageViewRotate;
	public final ImageView imageViewAmplitude;
	public final ImageView imageVoiceStatus;
	public final TextView textHintTitle;
	public final TextView textHintMessage;
	public final TextView textBluetoothTip;

	public VrMainBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		imageViewRotate = (ImageView) root.findViewById(R.id.imageViewRotate);
		imageViewAmplitude = (ImageView) root.findViewById(R.id.imageViewAmplitude);
		imageVoiceStatus = (ImageView) root.findViewById(R.id.imageVoiceStatus);
		textHintTitle = (TextView) root.findViewById(R.id.textHintTitle);
		textHintMessage = (TextView) root.findViewById(R.id.textHintMessage);
		textBluetoothTip = (TextView) root.findViewById(R.id.text_bluetooth_tip);
	}
}
