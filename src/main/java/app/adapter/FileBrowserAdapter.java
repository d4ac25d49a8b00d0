/*
 * Lets the user walk the local file system one directory at a time. loadDirectory replaces
 * fileList with FileInfo entries for the non-hidden children of a directory, reusing entries
 * cached by absolute path. It sorts them with directories first, then by name. An empty or
 * unlistable directory becomes a single type-2 placeholder, which getCount reports as zero rows
 * and which getFilePath and enterDirectory refuse. enterDirectory and goToParentDirectory rebuild
 * paths from the listed entries and reload, while getParentDir stops climbing at the storage
 * roots.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.sdk.bean.StringUtils;
import com.mobile.main.MyApplication;
import com.sydevia.data.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FileBrowserAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List fileList;
	public String rootPath;
	// 被选中的文件位置
	public int selectedPosition = -1;
	/**
	 * Maps an absolute path to its FileInfo. Entries are never removed, so an entry keeps the type
	 * and level from when it was first created.
	 */
	public HashMap fileInfoCache;
	public class ViewHolder {
		public ImageView icon;
		public TextView name;
	}

	public FileBrowserAdapter(Context context, String rootPath) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.fileList = new ArrayList();
		this.fileInfoCache = new HashMap<String, FileInfo>();
		this.rootPath = rootPath;
		// 目录无法加载时回退到默认存储目录
		if (!loadDirectory(new File(this.rootPath), 1)) {
			if (Build.VERSION.SDK_INT >= 29) {
				this.rootPath = MyApplication.MEDIA_PATH + "";
			} else {
				this.rootPath = Environment.getExternalStorageDirectory() + "";
			}
			loadDirectory(new File(this.rootPath), 1);
		}
	}

	/**
	 * 添加sdcard文件到listview集合中
	 * 
	 * @param f 文件
	 * @param level 当前文件所属层级
	 * @return 是否已加载
	 */
	public final boolean loadDirectory(File f, int level) {
		if (f == null || f.getPath().equals("")) {
			return false;
		}
		// 如果文件不存在，加载其父目录
		if (!f.exists()) {
			String parent = getParentDir(f.getPath());
			// The inequality stops recursion when getParentDir returns the same path at a storage
			// root. A missing /storage/emulated/0/a/b loads /storage/emulated/0/a instead, at
			// level 1.
			if (parent != null && !parent.equals(f.getPath()))
				return loadDirectory(new File(parent), 1);
		}
		File[] files = f.listFiles();
		fileList.clear();
		if (files != null) {
			for (File file : files) {
				// 不显示隐藏文件
				if (file.getName().startsWith("."))
					continue;
				if (fileInfoCache.containsKey(file.getAbsolutePath())) {
					fileList.add(fileInfoCache.get(file.getAbsolutePath()));
				} else {
					// 创建文件信息存储对象
					FileInfo fileInfo = new FileInfo();
					// 判断文件类型（目录或一般文件）
					if (file.isDirectory()) {
						fileInfo.setType(0);
					} else {
						fileInfo.setType(1);
					}
					fileInfo.setFileName(file.getName());
					fileInfo.setPfileName(f.getName());
					fileInfo.setLevel(level);
					// Stores the parent directory, not the entry itself; full paths elsewhere are
					// rebuilt as path + separator + file name.
					fileInfo.setPath(file.getParent());
					fileInfoCache.put(file.getAbsolutePath(), fileInfo);
					// 存放在文件列表集合中
					fileList.add(fileInfo);
				}
			}
		}

		if (fileList.isEmpty()) {
			// 创建文件信息存储对象
			FileInfo fileInfo = new FileInfo();
			fileInfo.setType(2);
			fileInfo.setPfileName(f.getName());
			fileInfo.setLevel(level);
			// Unlike real entries, the placeholder holds the listed directory itself, so
			// goToParentDirectory still climbs one level from an empty directory.
			fileInfo.setPath(f.getPath());
			fileList.add(fileInfo);
		} else {
			// 通过文件名排序
			Collections.sort(fileList, fileComparator);
		}

		selectedPosition = -1;
		return true;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public String getFilePath(int position) {
		try {
			if (position < fileList.size()){
				// A type-2 first entry means the list holds only the placeholder. A negative
				// position throws inside the try and also yields null.
				FileInfo info = (FileInfo) fileList.get(0);
				if(info.getType() != 2){
					FileInfo listInfo = (FileInfo) fileList.get(position);
					String path =  listInfo.getPath() +File.separator + listInfo.getFileName();
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Comparator fileComparator = new Comparator() {
		
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareFiles((FileInfo) arg0, (FileInfo) arg1);
		};
	};
	
	/**
	 * 文件排序规则，首先按照文件类型，再按文件名称排序
	 * @param arg0
	 * @param arg1
	 * @return
	 */
	private int compareFiles(FileInfo arg0,FileInfo arg1) {
		String path1 = arg0.getPath() + File.separator
				+ arg0.getFileName();
		String path2 = arg1.getPath() + File.separator
				+ arg1.getFileName();
		File f1 = new File(path1);
		File f2 = new File(path2);

		// Each comparison rebuilds the File and asks the disk for its kind. Directories sort
		// before files, and each group sorts by case-sensitive String.compareTo, so "B" comes
		// before "a".
		if (f1.isDirectory() && f2.isDirectory()) {
			return f1.getName().compareTo(f2.getName());
		} else if (f1.isDirectory() && !f2.isDirectory()) {
			return -1;
		} else if (f2.isDirectory() && !f1.isDirectory()) {
			return 1;
		} else {
			return f1.getName().compareTo(f2.getName());
		}

	}

	/**
	 * 获取父目录
	 *
	 * @param dir
	 * @return
	 */
	public final String getParentDir(String dir) {
		if (dir == null)
			return "";
		// 已在存储根目录时不再向上
		if (MyApplication.MEDIA_PATH != null && StringUtils.contrast(dir, MyApplication.MEDIA_PATH.substring(0, MyApplication.MEDIA_PATH.length() - 1))) {
			return dir;
		}
		if (StringUtils.contrast(dir, Environment.getExternalStorageDirectory() + "")) {
			return dir;
		}
		int slocation = dir.lastIndexOf("/");
		// "/storage/emulated/0/DCIM" gives "/storage/emulated/0", while "/sdcard" has its only
		// slash at index 0 and gives null.
		if (slocation > 0)
			return dir.substring(0, slocation);
		else
			return null;
	}

	/**
	 * 进入文件夹并且加载下一级文件列表
	 *
	 * @param position
	 *            文件夹按钮所在位置
	 * @return 文件夹完整路径名称
	 */
	public String enterDirectory(int position) {
		String fileName = null;
		if(position < fileList.size()){
			FileInfo fileInfo = (FileInfo) fileList.get(0);
			if(fileInfo.getType() != 2){
				fileName = ((FileInfo) fileList.get(position)).getPath() +File.separator + ((FileInfo) fileList.get(position)).getFileName();
				// Arguments are evaluated before loadDirectory clears fileList, so the level still
				// comes from the tapped entry.
				loadDirectory(new File(fileName), ((FileInfo) fileList.get(position)).getLevel() + 1);
				notifyDataSetChanged();
			}
		}
		return fileName;
	}

	/**
	 * 返回上一级目录
	 *
	 * @return 上级目录完整路径名称，如果是最上级目录，则返回null
	 */
	public String goToParentDirectory() {
		String fileName = null;
		if(fileList.size() <= 0){
			return fileName;
		}
		// The first entry's path is the current directory, or the directory itself for a
		// placeholder, so its parent is one level up. A null parent at the top leaves the list
		// unchanged.
		fileName = getParentDir(((FileInfo) fileList.get(0)).getPath());
		if(fileName != null)
			loadDirectory(new File(fileName), 0);
		notifyDataSetChanged();
		return fileName;
	}

	@Override
	public int getCount() {
		if(fileList != null){
			if(fileList.size() > 0){
				FileInfo fileInfo = (FileInfo) fileList.get(0);
				// The placeholder counts as no rows, so getView never binds it.
				if(fileInfo.getType() == 2){
					return 0;
				}
			}
			
			return fileList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_file_browser, null);
			mViewHolder = new ViewHolder();
			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_file);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		//设置文件被选中时的样式
		mViewHolder.name.setTextColor(mViewHolder.name.getResources().getColor(R.color.c0a0708));
		if (((FileInfo) fileList.get(position)).getType() == 0) {
			mViewHolder.icon.setImageResource(R.drawable.friend_expand_h);
		} else if (((FileInfo) fileList.get(position)).getType() == 1) {
			mViewHolder.icon.setImageResource(R.drawable.friend_expand);
			if (selectedPosition ==  position) {
				mViewHolder.name.setTextColor(mViewHolder.name.getResources().getColor(R.color.hin_tipsinput_txt_num));
			}
		}
		mViewHolder.name.setText(((FileInfo) fileList.get(position)).getFileName());
		return convertView;
	}

}
