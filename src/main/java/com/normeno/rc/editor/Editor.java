/*
 * Hosts a block-based article editor: a bottom toolbar and a scrolling column of rows, where each
 * row is plain text, bulleted text, an image, a quote or a separator. Three lists stay aligned by
 * position: the children of itemContainer, the codes in itemTypes and the blocks in the
 * activity-scoped EditorDocument. Every insert or removal changes all three and then calls
 * reindexItems to renumber the rows after it. focusIndex marks the current row; toolbar actions
 * work on it, and new non-text blocks go right after it. Images arrive through ActivityCallbacks,
 * and their uploads report back through setUploadProgress, onImageUploaded and resetImageItem.
 */
package com.normeno.rc.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.normeno.rc.editor.view.BottomFontText;
import com.normeno.rc.editor.view.FontText;
import com.normeno.rc.editor.view.NormalEditText;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback.EmptyCallback;
import listener.ActivityCallbacks;
import listener.EditTextListener;
import article.model.Divider;
import article.model.Photo;
import article.model.Quote;
import article.model.Text;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Built from XML through the two-argument constructor. initViews runs at once, and runs again
 * whenever the rows must be rebuilt from the view model's blocks.
 */
public class Editor extends RelativeLayout {


    /**
     * Holds one child per block, in document order. Child i matches itemTypes.get(i) and
     * viewModel.blocks.get(i), and every add and remove method keeps the three in step.
     */
    LinearLayout itemContainer;
    BottomFontText headingButton;
    public BottomFontText addImageButton;
    BottomFontText addQuoteButton;
    BottomFontText boldButton;
    BottomFontText italicButton;
    BottomFontText underlineButton;
    BottomFontText strikeButton;
    BottomFontText insertTextButton;
    BottomFontText decreaseIndentButton;
    BottomFontText increaseIndentButton;
    BottomFontText addTextButton;
    BottomFontText clearFormatButton;
    LayoutInflater inflater;
    /**
     * One listener is shared by every text row. Each row passes its own index, which reindexItems
     * keeps equal to the row's current position.
     */
    EditTextListener editTextListener;
    /**
     * Taken from the activity's ViewModelProvider, so its blocks and listener outlive this view
     * and survive configuration changes while the activity lives.
     */
    EditorDocument viewModel;

    /**
     * Left margin in pixels per indent level, so level 2 gives 60 * 2 = 120. setFocus turns the
     * indent buttons off at 0 and at maxIndent, which keeps levels from 0 to 3 when they are
     * changed from the toolbar.
     */
    int indentStep = 60;
    int maxIndent = 3;
    int maxLength = 500;

    /**
     * This is 1 while the focused row is bulleted (type 4) and 0 otherwise. It only decides how
     * the heading button looks, and it is flipped by the heading button and reset by setFocus.
     */
    int headingMode = 0;
    /**
     * Position of the current row. Toolbar actions read the row at this position, and images,
     * quotes and separators are inserted at focusIndex + 1.
     */
    int focusIndex = 0;

    Context context;


    // item type codes: 3 plain text, 4 bulleted text, 5 image, 6 quote, 7 separator
    List<Integer> itemTypes;



    /**
     * The camera's output target, set by openCamera and read when result code 10001 arrives. It is
     * kept with photoPath across recreation by onSaveInstanceState.
     */
    Uri photoUri;
    private String photoPath;
    /**
     * The rows of the uploads started, by the index handed to uploadImage.
     */
    private final List<View> uploadRows = new ArrayList<>();
    /**
     * Being static, one value is shared by every Editor. Each initViews run sets it from
     * R.string.editor_folder_name, and createImageFile puts camera files under that folder.
     */
    public static String appFolderName;


    /**
     * Builds the whole UI right away. context must be an AppCompatActivity, because initViews
     * casts it to reach the ViewModel, the window manager and the window.
     */
    public Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }



    /**
     * Marks the document changed, then offers camera or gallery. Each option goes ahead and closes
     * the dialog only when checkStoragePermission passes; otherwise the dialog stays open, so the
     * user can tap again after granting.
     */
    public View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewModel.setPristine(false);
            final Dialog dialog = new Dialog(context);
            dialog.setTitle("Add an image");
            dialog.setContentView(R.layout.popup_select_image_source);

            TextView cameraOption = dialog.findViewById(R.id.cameraOption);
            TextView galleryOption = dialog.findViewById(R.id.galleryOption);

            cameraOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkStoragePermission()) {
                        openCamera();
                        dialog.dismiss();
                    }
                }
            });

            galleryOption.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkStoragePermission()) {
                        requestImagePick();
                        dialog.dismiss();
                    }
                }
            });

            Button cancelButton = dialog.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    };

    /**
     * Opens the quote form for a new quote. The form's remove button is hidden, since there is
     * nothing to remove yet.
     */
    View.OnClickListener addQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            viewModel.setPristine(false);

            final Dialog dialog = new Dialog(context);
            dialog.setTitle("Add quote");
            dialog.setContentView(R.layout.popup_add_quote);

            // Widens the dialog to 99% of the screen width: 1080 px gives (int) 1069.2 = 1069 px.
            // The width is set on a copy of the window attributes, which is then applied back.
            DisplayMetrics metrics = new DisplayMetrics();
            ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int displayWidth = metrics.widthPixels;

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            int dialogWindowWidth = (int) (displayWidth * 0.99f);
            layoutParams.width = dialogWindowWidth;
            dialog.getWindow().setAttributes(layoutParams);

            Button cancelButton = dialog.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button okButton = dialog.findViewById(R.id.okButton);
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are looked up in the button's parent, the dialog layout that
                    // also holds them. Passing false makes addQuoteItem add a Quote block and an
                    // empty text row after it.
                    EditText _quoteText = ((View) v.getParent()).findViewById(R.id.quoteText);
                    EditText _quoteAuthor = ((View) v.getParent()).findViewById(R.id.quoteAuthor);
                    addQuoteItem(_quoteText.getText().toString(), _quoteAuthor.getText().toString(), false);
                    dialog.dismiss();
                }
            });


            // The same layout is reused when an existing quote is tapped, and there the remove
            // button is left visible.
            Button removebutton = dialog.findViewById(R.id.removeButton);
            removebutton.setVisibility(View.GONE);

            dialog.show();
        }
    };

    /**
     * Returns true only when both read and write storage permissions are granted. Otherwise it
     * asks the listener for just the missing ones (both, read only or write only), shows a toast
     * and returns false, so the caller does nothing this time. With no listener set, only the
     * toast appears.
     */
    private boolean checkStoragePermission() {
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)) {
            if (viewModel.getListener() != null &&
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED)) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                viewModel.getListener().requestPermissions(PERMISSIONS);
            } else if (viewModel.getListener() != null &&
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED)) {
                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
                viewModel.getListener().requestPermissions(PERMISSIONS);
            } else if (viewModel.getListener() != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED)) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                viewModel.getListener().requestPermissions(PERMISSIONS);
            }
            Toast.makeText(context, "storage permission needed!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns a path named normeno_editor_ plus a yyyyMMdd_HHmmss stamp and "_.jpg", under the app
     * folder on external storage. mkdir makes only the last directory level, and the file itself
     * is not created here. Two calls within the same second return the same name.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "normeno_editor_" + timeStamp + "_";
        String path = Environment.getExternalStorageDirectory() + File.separator + appFolderName + File.separator;
        File storageDir = new File(path);
        storageDir.mkdir();
        File image = new File(storageDir, imageFileName + ".jpg");
        return image;
    }

    private void requestImagePick() {
        if (viewModel.getListener() == null) {
            Toast.makeText(context, "editor to activity interface not given!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must equal the gallery code that handleActivityResult checks for.
        int PICK_IMAGE_REQUEST_CODE = 32770;
        viewModel.getListener().requestImagePick(PICK_IMAGE_REQUEST_CODE);

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 20 dp at density
     * 2.625 gives 52.5 + 0.5 = 53 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    /**
     * Does nothing when the view's layout params carry no margins. The four values are passed to
     * setMargins in the order received, and requestLayout makes them take effect.
     */
    private void setViewMargins(View v, int l, int r, int t, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, r, t, b);
            v.requestLayout();
        }
    }

    /**
     * index is the upload key handed to uploadImage, not a row position. It becomes the row's
     * current position through uploadRows, so a row that moved since its upload began is still
     * found. This sets progress to 0 and shows status, remove and retry, so the upload can be
     * started again.
     */
    public void resetImageItem(int index) {
        index = itemContainer.indexOfChild(uploadRows.get(index));
        ProgressBar progressBar = itemContainer.getChildAt(index).findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        itemContainer.getChildAt(index).findViewById(R.id.uploadStatus).setVisibility(View.VISIBLE);
        itemContainer.getChildAt(index).findViewById(R.id.removeButton).setVisibility(View.VISIBLE);
        Button retryButton = itemContainer.getChildAt(index).findViewById(R.id.retryButton);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the same upload key as resetImageItem. progress goes straight to the ProgressBar, so
     * it must be on that bar's scale, and the progress view is made visible on each call.
     */
    public void setUploadProgress(int index, int progress) {
        index = itemContainer.indexOfChild(uploadRows.get(index));
        ProgressBar progressBar = itemContainer.getChildAt(index).findViewById(R.id.progressBar);
        progressBar.setProgress(progress);
        itemContainer.getChildAt(index).findViewById(R.id.uploadProgressView).setVisibility(View.VISIBLE);
    }

    /**
     * Picasso scales the image to fit within 1000 x 1000 px, keeping its aspect ratio, and rotates
     * it by degree before it is shown in imageView.
     */
    private void loadImageUri(Uri uri, ImageView imageView, String filepath, String url, float degree) {
        Picasso.get().load(uri).resize(1000, 1000).centerInside().rotate(degree).into(
                imageView,
                new EmptyCallback() {
                    @Override
                    public void onSuccess() {
                    }
                }
        );
    }

    /**
     * Same sizing as loadImageUri, but loads from a path or URL string. addRemoteImage passes a
     * URL with no rotation.
     */
    private void loadImagePath(String filepath, ImageView imageView, float degree) {
        Picasso.get().load(filepath).resize(1000, 1000).centerInside().rotate(degree).into(imageView);
    }

    /**
     * Inserts a separator row after the focused row. On a user action it also adds a Divider block
     * and an empty text row after it, so typing can go on. On a rebuild the block already exists,
     * so only the view is made. The remove button reads the row id (its position) and uses
     * removeTextItem, which drops the view, the type and the block.
     */
    void addSeparator(boolean fromReconstruct) {
        int position = focusIndex + 1;

        itemTypes.add(position, 7);

        if (!fromReconstruct){
            viewModel.blocks.add(position, new Divider());
        }

        View item = inflater.inflate(R.layout.separator_item, itemContainer, false);
        FontText removeButton = item.findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTextItem(((View) v.getParent()).getId());
            }
        });

        item.setId(position);
        itemContainer.addView(item, position);
        reindexItems(position);

        if (!fromReconstruct) {
            addTextItem(position + 1, new SpannableString(""), false, fromReconstruct);
        }
    }

    /**
     * Unlike the other add methods, this inserts at an explicit position. It uses type 4 for
     * bulleted and 3 for plain, and adds a block only outside a rebuild. The new row takes focus
     * with the caret at its end, and focusIndex moves to it.
     */
    void addTextItem(int position, Spannable spannable, boolean bullet, boolean fromReconstruct) {
        if (bullet == true) {
            itemTypes.add(position, 4);
        } else {
            itemTypes.add(position, 3);
        }

        if (!fromReconstruct) {
            viewModel.blocks.add(position, new Text(spannable, bullet));
        }

        View item = inflater.inflate(R.layout.text_row, itemContainer, false);
        // Plain rows hide the marker view; bulleted rows keep it and drop the editor's padding.
        // These are the two states that toggleCollapse switches between.
        if (bullet == false) {
            View headingButton = item.findViewById(R.id.headingButton);
            headingButton.setVisibility(View.GONE);
        } else {
            View textEditText = item.findViewById(R.id.textEditor);
            textEditText.setPadding(0, 0, 0, 0);
        }

        NormalEditText editText = item.findViewById(R.id.textEditor);

        editText.setIndex(position);
        editText.setInterface(editTextListener);
        editText.setText(spannable);

        itemContainer.addView(item, position);

        editText.requestFocus();
        editText.setSelection(spannable.length());
        focusIndex = position;

        // Rows from position onward have moved down by one, and renumbering makes their callbacks
        // report the new positions. For example, inserting at 2 among five rows moves old rows
        // 2..4 to 3..5.
        reindexItems(position);
    }

    /**
     * Switches a text row between bulleted (4) and plain (3), keeping the view, itemTypes and the
     * Text block in step. Child 0 of the row layout is the marker, shown only when bulleted. Plain
     * rows get 20 dp of padding above and below. Rows of other types are left unchanged.
     */
    void toggleCollapse(int index) {
        if (itemTypes.get(index) == 4) {
            LinearLayout layout = (LinearLayout) itemContainer.getChildAt(index);
            layout.getChildAt(0).setVisibility(View.GONE);

            View textEditText = itemContainer.getChildAt(index).findViewById(R.id.textEditor);
            textEditText.setPadding(0, dpToPx(20), 0, dpToPx(20));

            // update the bulleted status
            itemTypes.set(index, 3);
            ((Text) viewModel.blocks.get(index)).setBulleted(false);
        } else if (itemTypes.get(index) == 3) {
            LinearLayout layout = (LinearLayout) itemContainer.getChildAt(index);
            layout.getChildAt(0).setVisibility(View.VISIBLE);

            View textEditText = itemContainer.getChildAt(index).findViewById(R.id.textEditor);
            textEditText.setPadding(0, 0, 0, 0);

            //update the bulleted status
            itemTypes.set(index, 4);
            ((Text) viewModel.blocks.get(index)).setBulleted(true);
        }
    }

    /**
     * Needs the activity listener, which launches the camera. The file's content URI and path are
     * kept in fields because the result arrives later, in handleActivityResult, with request code
     * 10001.
     */
    public void openCamera() {
        if (viewModel.getListener() == null) {
            Toast.makeText(context, "editor to activity interface not given!", Toast.LENGTH_SHORT).show();
            return;
        }

        int RESULT_LOAD_IMG = 10001;
        File imageFile = null;

        // An IOException only prints a trace: imageFile stays null, and the camera is not
        // launched.
        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null && context != null) {
            photoPath = imageFile.getAbsolutePath();

            // The authority must match a FileProvider declared for this package, and the file must
            // lie inside that provider's configured paths; otherwise getUriForFile throws.
            photoUri = FileProvider.getUriForFile(
                    context.getApplicationContext(),
                    context.getApplicationContext().getPackageName() + ".editor.fileprovider",
                    imageFile);

            Log.e("editor", " uri " + photoUri + " path " + photoPath);

            viewModel.getListener().launchCamera(photoUri, RESULT_LOAD_IMG);
        }
    }

    /**
     * Adds a local image row after the focused row. Outside a rebuild it also adds a Photo block
     * and an empty text row after the image.
     */
    void addImageItem(Uri uri, String filepath, String caption, boolean fromReconstruct) {
        int position = focusIndex + 1;

        itemTypes.add(position, 5);

        if (!fromReconstruct) {
            viewModel.blocks.add(position, new Photo(uri, filepath, caption));
        }

        View item = inflater.inflate(R.layout.image_item, itemContainer, false);
        itemContainer.addView(item, position);

        ImageView imageView = item.findViewById(R.id.imageView);
        // If the rotation cannot be read, the image is shown with 0 degrees.
        float degree = 0;
        try {
            degree = FilePathUtils.getImageRotation(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a rebuild this reads the existing Photo at position; otherwise it reads the one just
        // added.
        loadImageUri(uri, imageView, filepath, ((Photo) viewModel.blocks.get(position)).getUrl(), degree);

        item.findViewById(R.id.uploadStatus).setVisibility(View.GONE);
        item.findViewById(R.id.retryButton).setVisibility(View.GONE);

        Button retryButton = item.findViewById(R.id.retryButton);
        // The tag holds the row's position and is renewed by reindexItems.
        retryButton.setTag(position);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry adds the row to uploadRows again and uses the new entry's index as
                // the key, while earlier keys still point at the same row. The local path and
                // caption come from the block at the row's current position, read from the tag.
                int index = (int) v.getTag();
                Photo photoBlock = (Photo) viewModel.blocks.get(index);
                ((View) v.getParent()).findViewById(R.id.removeButton).setVisibility(View.GONE);
                uploadRows.add((View) v.getParent());
                viewModel.getListener().uploadImage(photoBlock.getLocalImagePath(), photoBlock.getCaption(), uploadRows.size() - 1);
                ((View) v.getParent()).findViewById(R.id.uploadStatus).setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            }
        });

        TextView captionView = item.findViewById(R.id.captionView);
        captionView.setText(caption);

        FontText removeButton = item.findViewById(R.id.removeButton);
        item.setId(position);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageItem(((View) v.getParent()).getId());
            }
        });




        Button captionButton = item.findViewById(R.id.editCaptionButton);
        captionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The row id equals its current position, kept that way by reindexItems, so the
                // caption lands on the right view and Photo block even after rows above have
                // moved.
                final int index = ((View) view.getParent()).getId();
                final TextView currentCaptionView = itemContainer.getChildAt(index).findViewById(R.id.captionView);
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.caption_dialog);

                DisplayMetrics metrics = new DisplayMetrics();
                ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                int dialogWindowWidth = (int) (displayWidth * 0.99f);
                layoutParams.width = dialogWindowWidth;
                dialog.getWindow().setAttributes(layoutParams);

                Button cancelButton = dialog.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button okButton = dialog.findViewById(R.id.confirmButton);
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes the visible caption and the block's caption together.
                        EditText newCaption = dialog.findViewById(R.id.captionView);
                        currentCaptionView.setText(newCaption.getText());
                        ((Photo) viewModel.blocks.get(index)).setCaption(newCaption.getText().toString());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // A block with no URL still needs uploading, so the image is dimmed to alpha 128 of 255
        // and its remove button hidden until onImageUploaded restores both. This also runs on a
        // rebuild, so a local image without a URL starts a new upload.
        if (((Photo) viewModel.blocks.get(position)).getUrl() == null) {
            imageView.setAlpha(128);
            removeButton.setVisibility(View.GONE);

            // The upload is keyed by its row, whose current position setUploadProgress,
            // onImageUploaded and resetImageItem look up.
            uploadRows.add(item);
            viewModel.getListener().uploadImage(filepath, caption, uploadRows.size() - 1);
        }

        reindexItems(position);

        if (!fromReconstruct) {
            addTextItem(position + 1, new SpannableString(""), false, fromReconstruct);
        }
    }

    /**
     * Builds an image row for a block that already has a URL. initViews calls it during a rebuild,
     * and it adds no block, since the Photo is already in viewModel.blocks. The progress bar is
     * hidden and no upload starts.
     */
    void addRemoteImage(String url, String caption) {
        int position = focusIndex + 1;

        itemTypes.add(position, 5);

        View item = inflater.inflate(R.layout.image_item, itemContainer, false);
        itemContainer.addView(item, position);

        ImageView imageView = item.findViewById(R.id.imageView);
        loadImagePath(url, imageView, 0);

        item.findViewById(R.id.uploadStatus).setVisibility(View.GONE);
        item.findViewById(R.id.retryButton).setVisibility(View.GONE);
        item.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Button retryButton = item.findViewById(R.id.retryButton);
        retryButton.setTag(position);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same retry flow as in addImageItem: each attempt gets a new uploadRows key, and
                // the path and caption come from the block at the tagged position.
                int index = (int) v.getTag();
                Photo photoBlock = (Photo) viewModel.blocks.get(index);
                ((View) v.getParent()).findViewById(R.id.removeButton).setVisibility(View.GONE);
                uploadRows.add((View) v.getParent());
                viewModel.getListener().uploadImage(photoBlock.getLocalImagePath(), photoBlock.getCaption(), uploadRows.size() - 1);
                ((View) v.getParent()).findViewById(R.id.uploadStatus).setVisibility(View.GONE);
                v.setVisibility(View.GONE);
            }
        });


        TextView captionView = item.findViewById(R.id.captionView);
        captionView.setText(caption);

        FontText removeButton = item.findViewById(R.id.removeButton);
        item.setId(position);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageItem(((View) v.getParent()).getId());
            }
        });

        reindexItems(position);
    }

    /**
     * Inserts a quote row after the focused row. The reconstruct flag works like fromReconstruct
     * in the other add methods.
     */
    void addQuoteItem(String quoteText, String quoteAuthor, boolean reconstruct) {
        int position = focusIndex + 1;

        itemTypes.add(position, 6);

        if (!reconstruct){
            viewModel.blocks.add(position, new Quote(quoteText, quoteAuthor));
        }

        View item = inflater.inflate(R.layout.quote_item, itemContainer, false);

        TextView quoteTextView = item.findViewById(R.id.quoteText);
        quoteTextView.setText(quoteText);
        TextView quoteAutorView = item.findViewById(R.id.quoteAuthor);
        quoteAutorView.setText(quoteAuthor);

        item.setId(position);
        // Tapping the quote reopens the form, filled from the row's current text, with remove
        // available.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.popup_add_quote);

                DisplayMetrics metrics = new DisplayMetrics();
                ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                int dialogWindowWidth = (int) (displayWidth * 0.99f);
                layoutParams.width = dialogWindowWidth;
                dialog.getWindow().setAttributes(layoutParams);

                EditText quoteText = dialog.findViewById(R.id.quoteText);
                EditText quoteAuthor = dialog.findViewById(R.id.quoteAuthor);

                TextView tempQuoteText = view.findViewById(R.id.quoteText);
                TextView tempQuoteAuthor = view.findViewById(R.id.quoteAuthor);

                quoteText.setText(tempQuoteText.getText().toString());
                quoteAuthor.setText(tempQuoteAuthor.getText().toString());

                Button cancelButton = dialog.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button okButton = dialog.findViewById(R.id.okButton);
                // The ok and remove buttons take the row's id, which is its position, as their own
                // id, so their handlers find the row through v.getId().
                okButton.setId(view.getId());
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText quoteText = ((View) v.getParent()).findViewById(R.id.quoteText);
                        EditText quoteAuthor = ((View) v.getParent()).findViewById(R.id.quoteAuthor);
                        updateQuoteItem(v.getId(), quoteText.getText().toString(), quoteAuthor.getText().toString());
                        dialog.dismiss();
                    }
                });


                Button removeButton = dialog.findViewById(R.id.removeButton);
                removeButton.setId(view.getId());
                removeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeQuoteItem(v.getId());
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        itemContainer.addView(item, position);
        reindexItems(position);

        if (!reconstruct) {
            addTextItem(position + 1, new SpannableString(""), false, reconstruct);
        }
    }

    /**
     * Must be forwarded from the host activity. Code 10001 is the camera code from openCamera and
     * adds the image written to photoUri. Code 32770 is the gallery code from requestImagePick; it
     * takes the URI from the returned intent and resolves a file path with FilePathUtils.getPath.
     * Any other code, or a result that is not OK, changes nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            addImageItem(photoUri, photoPath, "", false);
        } else if (requestCode == 32770 && resultCode == Activity.RESULT_OK) {
            Uri uri = imageReturnedIntent.getData();
            String filepath = FilePathUtils.getPath(context, uri);
            addImageItem(uri, filepath, "", false);
        }
    }

    /**
     * position is the row index. The block is replaced with a new Quote rather than edited in
     * place.
     */
    void updateQuoteItem(int position, String quoteText, String quoteAuthor) {
        TextView quoteTextView = itemContainer.getChildAt(position).findViewById(R.id.quoteText);
        quoteTextView.setText(quoteText);
        TextView quoteAutorView = itemContainer.getChildAt(position).findViewById(R.id.quoteAuthor);
        quoteAutorView.setText(quoteAuthor);
        viewModel.blocks.set(position, new Quote(quoteText, quoteAuthor));
    }

    /**
     * Rebuilds the toolbar and every row from viewModel.blocks, which persist while this view is
     * discarded and recreated.
     */
    public void initViews() {
        // Also called again after a draft is loaded; the views built for the previous blocks go.
        removeAllViews();
        // Scoped to the activity, so each call, including a rebuild, gets back the same document.
        viewModel = ViewModelProviders.of((AppCompatActivity) context).get(EditorDocument.class);
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View toolbar = inflater.inflate(R.layout.toolbar_layout, this, false);
        View editorLayout = inflater.inflate(R.layout.editor_layout, this, false);

        headingButton = toolbar.findViewById(R.id.headingButton);
        addImageButton = toolbar.findViewById(R.id.imageView);
        addQuoteButton = toolbar.findViewById(R.id.quoteText);
        boldButton = toolbar.findViewById(R.id.boldButton);
        italicButton = toolbar.findViewById(R.id.italicButton);
        underlineButton = toolbar.findViewById(R.id.underlineButton);
        strikeButton = toolbar.findViewById(R.id.strikeButton);
        insertTextButton = toolbar.findViewById(R.id.linkInput);
        decreaseIndentButton = toolbar.findViewById(R.id.decreaseIndentButton);
        increaseIndentButton = toolbar.findViewById(R.id.increaseIndentButton);
        addTextButton = toolbar.findViewById(R.id.addTextButton);
        clearFormatButton = toolbar.findViewById(R.id.clearFormatButton);

        appFolderName = getResources().getString(R.string.editor_folder_name);
        // A fresh type list; the rebuild loop below refills it in step with the blocks.
        itemTypes = new ArrayList<Integer>();

        // headingMode survives a rebuild, so the heading button gets its look back here: black at
        // 25 for mode 1, gray at 18 otherwise. setTextSize(float) takes scaled pixels.
        if(headingMode == 1){
            headingButton.setTextColor(Color.BLACK);
            headingButton.setTextSize(25);
        }else{
            headingButton.setTextColor(0xFF414141);
            headingButton.setTextSize(18);
        }

        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The toolbar is pinned to the bottom, and the scroll view is laid out above the sibling
        // whose id is toolbarContainer.
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ScrollView sv = editorLayout.findViewById(R.id.scrollView);
        itemContainer = editorLayout.findViewById(R.id.itemLayout);
        RelativeLayout.LayoutParams editorLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        editorLayoutParams.addRule(RelativeLayout.ABOVE, R.id.toolbarContainer);

        addView(toolbar, toolbarParams);
        addView(sv, editorLayoutParams);

        // Sets margins on the item column, then keeps the soft keyboard hidden when the window
        // first gets focus.
        setViewMargins(itemContainer, 20, 20, 20, 0);
        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Toggles the focused row between bulleted and plain, then flips headingMode with XOR (0
        // becomes 1, 1 becomes 0) and restyles the button. toggleCollapse leaves non-text rows
        // alone, but headingMode still flips there.
        headingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                toggleCollapse(focusIndex);
                headingMode ^= 1;

                if(headingMode == 1){
                    headingButton.setTextColor(Color.BLACK);
                    headingButton.setTextSize(25);
                }else{
                    headingButton.setTextColor(0xFF414141);
                    headingButton.setTextSize(18);
                }
            }
        });

        addImageButton.setOnClickListener(addImageListener);

        addQuoteButton.setOnClickListener(addQuoteListener);

        // Each style button sets its style to the opposite of what isStyleActive reports for that
        // style's code on the focused row. A text row is expected at focusIndex.
        boldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);

                editText.setBold(!editText.isStyleActive(1));
            }
        });

        italicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);

                editText.setItalic(!editText.isStyleActive(2));
            }
        });

        underlineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);

                editText.setUnderline(!editText.isStyleActive(3));
            }
        });

        strikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);

                editText.setStrikethrough(!editText.isStyleActive(4));

            }
        });

        insertTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);
                // The selection is captured now and used when the dialog is confirmed.
                final int selStart = editText.getSelectionStart();
                final int selEnd = editText.getSelectionEnd();

                final Dialog dialog = new Dialog(context);
                dialog.setTitle("Add quote");
                dialog.setContentView(R.layout.insert_link_dialog);

                DisplayMetrics metrics = new DisplayMetrics();
                ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                int dialogWindowWidth = (int) (displayWidth * 0.99f);
                layoutParams.width = dialogWindowWidth;
                dialog.getWindow().setAttributes(layoutParams);

                // A bare caret has no text to link, so the dialog also asks for text to insert.
                if (selStart == selEnd) {
                    dialog.findViewById(R.id.insertTextInput).setVisibility(View.VISIBLE);
                }
                Button cancelButton = dialog.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button insertButton = dialog.findViewById(R.id.confirmButton);
                insertButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText insertedText = ((View) v.getParent()).findViewById(R.id.insertTextInput);
                        EditText linkInput = ((View) v.getParent()).findViewById(R.id.linkInput);
                        NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);

                        // Inserted text must not be empty; empty input shakes the field and keeps
                        // the dialog open. The inserted text is then selected so setLink covers
                        // it: inserting 4 characters at 5 selects 5 to 9. With a real selection,
                        // the link goes on that selection instead.
                        if (insertedText.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(insertedText.getText())) {
                                insertedText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                                return;
                            }
                            editText.setText(editText.getText().insert(selStart, insertedText.getText()));
                            editText.setSelection(selStart, selStart + insertedText.getText().length());
                        }

                        editText.setLink(linkInput.getText().toString());
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Inserts a separator, with an empty text row after it, following the focused row.
        addTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.setPristine(false);
                addSeparator(false);
            }
        });

        increaseIndentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);
                // spanFlags holds the indent level, and the left margin is recomputed from it:
                // level 3 gives 180 px. setFocus then turns the indent buttons on or off for the
                // new level.
                editText.spanFlags++;

                setViewMargins(itemContainer.getChildAt(focusIndex), indentStep * editText.spanFlags, 0, 0, 0);

                setFocus(focusIndex);
            }
        });

        decreaseIndentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);
                // Mirror of increase: one level down, margin recomputed, and setFocus disables
                // this button once level 0 is reached.
                editText.spanFlags--;

                setViewMargins(itemContainer.getChildAt(focusIndex), indentStep * editText.spanFlags, 0, 0, 0);

                setFocus(focusIndex);
            }
        });

        clearFormatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.setPristine(false);
                NormalEditText editText = itemContainer.getChildAt(focusIndex).findViewById(R.id.textEditor);
                // Calls toggleLargeText on the focused row's editor.
                editText.toggleLargeText();
            }
        });

        // Must exist before the rebuild loop below, since addTextItem hands it to each text row it
        // makes.
        editTextListener = new EditTextListener() {
            @Override
            public void onEnter(int index, Spannable text) {
                viewModel.setPristine(false);
                // Enter adds a row of the same kind right after the current one, holding the
                // spannable the row passed. Other row types are ignored.
                if (itemTypes.get(index) == 4) {
                    addTextItem(index + 1, text, true, false);
                } else if (itemTypes.get(index) == 3) {
                    addTextItem(index + 1, text, false, false);
                }
            }

            @Override
            public void onTextChanged(int index, Spannable text) {
                // Writes the row's content into the Text block at the same index, which
                // reindexItems keeps aligned.
                viewModel.setPristine(false);
                ((Text) viewModel.blocks.get(index)).setContent(text);
            }

            @Override
            public void onFocus(int index) {
                setFocus(index);
            }

            @Override
            public void onBackspace(int index, Spannable text) {
                // Backspace on the first row does nothing. Elsewhere it merges only into a text
                // row just before, so a row that follows an image, quote or separator stays where
                // it is.
                if (index == 0) {
                    return;
                }
                if (itemTypes.get(index - 1) == 3 ||
                        itemTypes.get(index - 1) == 4) {
                    viewModel.setPristine(false);
                    mergeIntoPrevious(index, text);
                }
            }
        };

        // Text rows are placed at i. Images, quotes and separators are placed at focusIndex + 1,
        // the slot after the row last focused. Passing true keeps the add methods from adding
        // blocks that already exist, and blocks with other type codes get no row.
        for(int i = 0; i < viewModel.blocks.size(); i++){

            // block type text
            if(viewModel.blocks.get(i).getType() == 3){
                Text textBlock = (Text) viewModel.blocks.get(i);
                addTextItem(i, textBlock.getContent(), textBlock.isBulleted(), true);
            }

            // block type photo
            else if (viewModel.blocks.get(i).getType() == 5){
                Photo photoBlock = (Photo) viewModel.blocks.get(i);
                // A stored URI marks a local image; without one, the block is shown from its URL.
                if(photoBlock.getUri() != null){ // local image
                    addImageItem(photoBlock.getUri(), photoBlock.getLocalImagePath(), photoBlock.getCaption(), true);
                }else{ // remote image
                    addRemoteImage(photoBlock.getUrl(), photoBlock.getCaption());
                }
             }

            // block type quote
            else if(viewModel.blocks.get(i).getType() == 6){
                Quote quoteBlock = (Quote) viewModel.blocks.get(i);
                addQuoteItem(quoteBlock.getText(), quoteBlock.getAuthor(), true);
            }

            // block type Divider
            else if(viewModel.blocks.get(i).getType() == 7){
                addSeparator(true);
            }

        }

        // Once all rows exist, this makes the toolbar match the focused row.
        setFocus(focusIndex);
    }

    /**
     * Stored on the view model, so the link to the activity survives rebuilds of this view.
     */
    public void setEditor2ActivityInterface(ActivityCallbacks activityCallbackInterface) {
        viewModel.setListener(activityCallbackInterface);
    }

    /**
     * Keeps the pending camera target across recreation of this view, with the parent's state
     * nested under superState.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putParcelable("photoUri", photoUri);
        bundle.putString("photoPath", photoPath);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle is this class's own state: the two camera fields are unpacked, and the parent's
        // state is restored from superState.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            photoUri = bundle.getParcelable("photoUri");
            photoPath = bundle.getString("photoPath");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Moves focusIndex and, for text rows, makes the toolbar match. Bulleted rows set heading mode
     * with the larger black button, and plain rows reset it. The indent buttons turn off at the
     * limits: increase at maxIndent, decrease at 0. For other row types only focusIndex changes.
     */
    void setFocus(int index) {
        focusIndex = index;

        if (itemTypes.get(index) == 4) {
           headingButton.setTextColor(Color.BLACK);
           headingButton.setTextSize(25);
            headingMode = 1;

            if(((NormalEditText)(itemContainer.getChildAt(index).findViewById(R.id.textEditor))).spanFlags == maxIndent){
                increaseIndentButton.setEnabled(false);
            }else{
                increaseIndentButton.setEnabled(true);
            }

            if(((NormalEditText)(itemContainer.getChildAt(index).findViewById(R.id.textEditor))).spanFlags == 0){
                decreaseIndentButton.setEnabled(false);
            }else{
                decreaseIndentButton.setEnabled(true);
            }

        } else if (itemTypes.get(index) == 3) {
            headingButton.setTextColor(0xFF414141);
            headingButton.setTextSize(18);
            headingMode = 0;

            if(((NormalEditText)(itemContainer.getChildAt(index).findViewById(R.id.textEditor))).spanFlags == maxIndent){
                increaseIndentButton.setEnabled(false);
            }else{
                increaseIndentButton.setEnabled(true);
            }

            if(((NormalEditText)(itemContainer.getChildAt(index).findViewById(R.id.textEditor))).spanFlags == 0){
                decreaseIndentButton.setEnabled(false);
            }else{
                decreaseIndentButton.setEnabled(true);
            }
        }
    }

    /**
     * Removes the row, its type and its block at index, renumbers what follows, and focuses the
     * row that moved into index. For example, removing row 2 of 5 focuses the old row 3, which is
     * now row 2. Separators are removed through this method too.
     */
    void removeTextItem(int index) {
        itemContainer.removeViewAt(index);
        itemTypes.remove(index);
        viewModel.blocks.remove(index);
        reindexItems(index);
        itemContainer.getChildAt(index).requestFocus();
        focusIndex = index;
    }

    /**
     * Same as removeTextItem, for an image row; the block is dropped after renumbering and
     * refocusing.
     */
    void removeImageItem(int index) {
        itemContainer.removeViewAt(index);
        itemTypes.remove(index);
        reindexItems(index);
        itemContainer.getChildAt(index).requestFocus();
        focusIndex = index;
        viewModel.blocks.remove(index);
    }

    /**
     * Removes the row at index and appends its text to the text row before it, with the caret
     * ending up at the end of the joined text. focusIndex is decremented rather than set to index
     * - 1. Child 1 of the previous row's layout is taken as its EditText.
     */
    void mergeIntoPrevious(int index, Spannable text) {
        itemContainer.removeViewAt(index);
        itemTypes.remove(index);
        viewModel.blocks.remove(index);
        reindexItems(index);

        focusIndex -= 1;
        LinearLayout layout = (LinearLayout) itemContainer.getChildAt(index - 1);
        EditText mergeTarget = (EditText) layout.getChildAt(1);
        mergeTarget.requestFocus();
        mergeTarget.setText(mergeTarget.getText().append(text));
        mergeTarget.setSelection(mergeTarget.getText().length());
    }

    /**
     * Called from the quote form's remove button with the row's id. It drops view, type and block,
     * then focuses the row that moved into index.
     */
    void removeQuoteItem(int index) {
        itemContainer.removeViewAt(index);
        itemTypes.remove(index);
        viewModel.blocks.remove(index);
        reindexItems(index);
        itemContainer.getChildAt(index).requestFocus();
        focusIndex = index;
    }

    /**
     * Walks rows from fromPosition to the end and writes each one's position where its handlers
     * look for it. For image, quote and separator rows that is the view id, plus the retry tag for
     * images; for text rows it is the edit text's index. It must run after any insert or removal,
     * or clicks and text callbacks act on the wrong block.
     */
    void reindexItems(int fromPosition) {
        for (int i = fromPosition; i < itemTypes.size(); i++) {
            if (itemTypes.get(i) == 5) {
                itemContainer.getChildAt(i).setId(i);
                itemContainer.getChildAt(i).findViewById(R.id.retryButton).setTag(i);
            } else if (itemTypes.get(i) == 6) {
                itemContainer.getChildAt(i).setId(i);
            } else if (itemTypes.get(i) == 3) {
                ((NormalEditText) itemContainer.getChildAt(i).findViewById(R.id.textEditor)).setIndex(i);
            } else if (itemTypes.get(i) == 4) {
                ((NormalEditText) itemContainer.getChildAt(i).findViewById(R.id.textEditor)).setIndex(i);
            } else if (itemTypes.get(i) == 7) {
                itemContainer.getChildAt(i).setId(i);
            }
        }
    }

    /**
     * index is an upload key: the row is found through uploadRows, then undimmed, its progress
     * hidden and its remove button shown. The URL is saved into the block at the row's current
     * position, and that URL is what keeps a rebuild from uploading the image again.
     */
    public void onImageUploaded(int index, String url){
        index = itemContainer.indexOfChild(uploadRows.get(index));
        ImageView imageView = itemContainer.getChildAt(index).findViewById(R.id.imageView);
        imageView.setAlpha(255);
        ProgressBar progressBar = itemContainer.getChildAt(index).findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        itemContainer.getChildAt(index).findViewById(R.id.removeButton).setVisibility(View.VISIBLE);
        itemContainer.getChildAt(index).findViewById(R.id.uploadProgressView).setVisibility(View.GONE);
        // add photo url
        ((Photo)viewModel.blocks.get(index)).setUrl(url);
    }
}
