package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The photo step's choice, kept while the picker or the camera is open: the bits the chosen
 * source earns and whether it was the camera. Null until a source is chosen.
 */
public class UploadViewModel extends ViewModel {
    private int selectedBits;
    private Boolean cameraSource;

    public int getSelectedBits() {
        return selectedBits;
    }

    public void setSelectedBits(int selectedBits) {
        this.selectedBits = selectedBits;
    }

    public Boolean isCameraSource() {
        return cameraSource;
    }

    public void setCameraSource(boolean cameraSource) {
        this.cameraSource = cameraSource;
    }
}
