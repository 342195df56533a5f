/*
 * Builds each page of the emoji panel in code as a vertical LinearLayout of three weighted rows
 * with seven cells each. The last cell of a page is a delete key, and the other cells show
 * consecutive faces from the list that IMChatPageFaceManager.getFaceNames returns. The page count
 * and each page's start offset both come from PAGE_SIZE, so page p shows faces p*20 to p*20+19. A
 * tap looks up the chat input by id at that moment and passes it to IMChatPageFaceManager to
 * insert a face or delete text.
 */
package zyxd.fish.imnewlib.chatpage.emoji;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNAppUtil;

/**
 * Pages of the emoji panel: 3 rows of 7 cells, 20 faces and a delete key per page. A face tap puts
 * its name at the cursor of the chat input; the delete key removes what stands before the cursor.
 */
public class IMFaceAdapter extends RecyclerView.Adapter<IMFaceAdapter.VH> {
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * The delete key takes the last of the 21 cells, so each page holds 20 faces.
     */
    private static final int PAGE_SIZE = COLUMNS * ROWS - 1;

    private final Activity activity;
    private final List<String> faceNames;

    public IMFaceAdapter(Activity activity) {
        this.activity = activity;
        this.faceNames = IMChatPageFaceManager.getFaceNames();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new VH(page);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        LinearLayout page = (LinearLayout) holder.itemView;
        // A recycled page still holds the rows of its previous bind; clearing them first stops
        // rows from piling up on every bind.
        page.removeAllViews();
        // Offset of this page's first face in faceNames, e.g. page 2 starts at index 40.
        int start = position * PAGE_SIZE;
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the page height equally among the three rows.
            page.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int column = 0; column < COLUMNS; column++) {
                int cell = row * COLUMNS + column;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                // cell equals 20 only at row 2, column 6, the final cell of the grid.
                if (cell == PAGE_SIZE) {
                    TextView delete = new TextView(activity);
                    delete.setText("\u232B");
                    delete.setTextSize(22);
                    delete.setGravity(Gravity.CENTER);
                    delete.setOnClickListener(v -> {
                        // The input is found when the key is tapped; if the activity has no view
                        // with that id, the tap does nothing.
                        EditText input = activity.findViewById(R.id.chatPageInput);
                        if (input != null) {
                            IMChatPageFaceManager.deleteBeforeCursor(input);
                        }
                    });
                    line.addView(delete, params);
                    continue;
                }
                ImageView face = new ImageView(activity);
                face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int index = start + cell;
                // On the last page, cells past the end of the list stay empty image views with no
                // image or listener, which keeps the grid aligned.
                if (index < faceNames.size()) {
                    String name = faceNames.get(index);
                    face.setImageBitmap(IMNAppUtil.getEmotionBitmap(activity, name));
                    face.setContentDescription(name);
                    face.setOnClickListener(v -> {
                        EditText input = activity.findViewById(R.id.chatPageInput);
                        if (input != null) {
                            IMChatPageFaceManager.insertFace(input, name);
                        }
                    });
                }
                line.addView(face, params);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division: e.g. 45 faces give (45 + 19) / 20 = 3 pages, and an empty list gives 0
        // pages.
        return (faceNames.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(LinearLayout itemView) {
            super(itemView);
        }
    }
}
