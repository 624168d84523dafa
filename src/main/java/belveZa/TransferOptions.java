/*
 * Holds one value for every CommandOptions constant, each starting at that constant's default.
 * Each constant carries a label, a save key and display flags, plus either an int range with a
 * start value or a boolean default. The constructor walks all constants and seeds optionsList with
 * their defaults. Values are stored as Object, so readers cast them to Integer for INT options or
 * Boolean for BOOLEAN options. clone builds a separate map, so a copy can be edited without
 * changing the instance it came from.
 */
package belveZa;

import java.util.Arrays;
import java.util.HashMap;

import rHelper.Ra;

public class TransferOptions implements Cloneable
{
	
	public enum CommandOptions 
	{
		/**
		 * Constants given a boolean as the last argument use the boolean constructor; those given
		 * three ints use the int constructor, in the order minimum, maximum, start value.
		 */
		VERIFY			(Text.t("VERIFYCHECKBOX")				,"verifyFlag"		,new DISPROPS[]{DISPROPS.SHOWNNORTH							,DISPROPS.SHOWSWITCHMENU 	}	, true),
		RECURSIVE		(Text.t("RECURSIVECHECKBOX")				,"recursiveFlag"	,new DISPROPS[]{DISPROPS.SHOWNNORTH							,DISPROPS.SHOWSWITCHMENU 	}	, true),
		/**
		 * MD5 has an empty display array, so showpropsHas returns false for every DISPROPS value.
		 */
		MD5				(Text.t("MD5CHECKBOX")				,"md5Flag"			,new DISPROPS[]{											 						}	,false),
		RETRY			(Text.t("RETRYCHECKBOX")				,"retryFlag"		,new DISPROPS[]{DISPROPS.SHOWNNORTH							,DISPROPS.SHOWSWITCHMENU 	}	, true),
		/**
		 * RETRYMAX ranges from 0 to 1000 and starts at 100; TransferRules reads 0 as no retry
		 * limit.
		 */
		RETRYMAX		(""						,"retryCount"		,new DISPROPS[]{DISPROPS.SHOWNNORTH											},0		   ,1000	,100),
		MAXDATAVELOCITY	(Text.t("MAXDATAVELOCITY")		,"velMaxFlag"		,new DISPROPS[]{DISPROPS.SHOWNNORTH							,DISPROPS.SHOWSWITCHMENU 	}	, false),
		/**
		 * VELMAX ranges from 1 to 1000000 and starts at 1000; like RETRYMAX, it has an empty
		 * label.
		 */
		VELMAX			(""							,"velMax"			,new DISPROPS[]{DISPROPS.SHOWNNORTH				  			 												}	,1		,1000000,1000),
		LASTMODIFIED	(Text.t("COPYLASTMODIFIED")	,"lastModifiedFlag"	,new DISPROPS[]{						  	DISPROPS.SHOWOPTIONSMENU						}	, true),
		DELFAILFILE		(Text.t("DELETEFAILEDFILES")			,"delFailFileFlag"	,new DISPROPS[]{						  	DISPROPS.SHOWOPTIONSMENU						}	, true),
		REMEBERPATHS	(Text.t("REMEMBERPATHS")			,"remeberPathsFlag"	,new DISPROPS[]{						  	DISPROPS.SHOWOPTIONSMENU						}	, true),
		REMEMBERWINDOWPOSITIONS	(Text.t("REMEMBERWINDOWPOSITIONS")			,"remeberWinFlag"	,new DISPROPS[]{										}	, true),
		SHOWSPLASHSCREEN(Text.t("SHOWSPLASHSCREEN")		,"showSplashFlag"	,new DISPROPS[]{						  	DISPROPS.SHOWOPTIONSMENU						}	, true),
		CONFIRMPASTE	(Text.t("CONFIRMPASTE")			,"confirmPaste"		,new DISPROPS[]{						  	DISPROPS.SHOWOPTIONSMENU						}	, true);

		private String labelText;
		private String saveText;
		private OPTIONTYPE optionType;
		/**
		 * Holds an OptionInt when optionType is INT and an OptionBoolean otherwise; the getters
		 * below cast it according to optionType.
		 */
		private Object optionAttribs;
		private DISPROPS[] displayProps;
		public enum OPTIONTYPE
		{
			  BOOLEAN
			, INT
		}
		public enum DISPROPS
		{
			  SHOWNNORTH
			, SHOWSWITCHMENU
			, SHOWOPTIONSMENU
		}
		
		private class OptionInt
		{
			private int intMinValue;
			private int intMaxValue;
			private int intStartValue;
		}
		private class OptionBoolean
		{
			private boolean defaultValue;
		}
		
		
		/**
		 * This constructor alone leaves optionType null. A constant declared with only these three
		 * arguments would make the switch in getDefaultValue throw, and the TransferOptions
		 * constructor calls that method for every constant.
		 */
		CommandOptions(String labelText, String saveText, DISPROPS[] displayProps)
		{
			this.labelText=labelText;
			this.saveText=saveText;
			this.displayProps=displayProps;
		}
		CommandOptions(String labelText, String saveText, DISPROPS[] displayProps, int intMinValue, int intMaxValue, int intStartValue)
		{
			this(labelText,saveText,displayProps);
			OptionInt optionAttribs = new OptionInt();
			optionAttribs.intMinValue=intMinValue;
			optionAttribs.intMaxValue=intMaxValue;
			optionAttribs.intStartValue=intStartValue;
			this.optionType=OPTIONTYPE.INT;
			this.optionAttribs=optionAttribs;
		}
		CommandOptions(String labelText, String saveText, DISPROPS[] displayProps, boolean defaultValue)
		{
			this(labelText,saveText,displayProps);
			OptionBoolean optionAttribs = new OptionBoolean();
			optionAttribs.defaultValue=defaultValue;
			this.optionType=OPTIONTYPE.BOOLEAN;
			this.optionAttribs=optionAttribs;
		}
		

		public boolean isOptionType(OPTIONTYPE type)
		{
			return type.equals(optionType);
		}


		public String getLabelText()
		{
			return labelText;
		}

		/**
		 * Returns a boxed Integer for INT options; the default branch serves BOOLEAN options and
		 * returns a boxed Boolean.
		 */
		public Object getDefaultValue()
		{
			switch (optionType)
			{
			case INT:
				return ((OptionInt)optionAttribs).intStartValue;
			default:
				return ((OptionBoolean)optionAttribs).defaultValue;
			}
		}
		
		/**
		 * For boolean options the minimum is false and the maximum is true, so either type can be
		 * read as a range.
		 */
		public Object getMinValue()
		{
			switch (optionType)
			{
			case INT:
				return ((OptionInt)optionAttribs).intMinValue;
			default:
				return false;
			}
		}
		public Object getMaxValue()
		{
			switch (optionType)
			{
			case INT:
				return ((OptionInt)optionAttribs).intMaxValue;
			default:
				return true;
			}
		}


		/**
		 * Linear scan of this constant's display array.
		 */
		public boolean showpropsHas(DISPROPS disp)
		{
			return Arrays.asList(displayProps).contains(disp);
		}


		public String getSaveText()
		{
			return saveText;
		}

		public OPTIONTYPE getOptionType()
		{
			return optionType;
		}
	}

	
	/**
	 * Mutable holder, so setOptionValue changes a value in place without replacing the map entry.
	 */
	private class Option
	{
		public Option(Object object)
		{
			this.value = object;
		}
		private Object value;

	}
	
	public HashMap<CommandOptions,Option> optionsList = new HashMap<CommandOptions,Option>();
	
	TransferOptions()
	{
		for (CommandOptions CO  : CommandOptions.values())
		{
			Ra.p("CommandOption "+CO+" has OptionType "+CO.getOptionType(),this);
			Option newOption = new Option(CO.getDefaultValue());
			optionsList.put(CO,newOption);
		}
	}
	
	/**
	 * The constructor puts every constant into the map, so any non-null constant finds an entry. A
	 * null key gets no entry, and option.value then throws.
	 */
	public Object getOptionValue(CommandOptions c_option)
	{
		Option option = optionsList.get(c_option);
		return option.value;
	}
	
	/**
	 * Accepts any Object without checking its type or range. A value of the wrong type makes the
	 * Integer and Boolean casts in TransferRules and TransferTableModel throw.
	 */
	public void setOptionValue(CommandOptions c_option, Object value)
	{
		Option option = optionsList.get(c_option);
		option.value=value;
	}
	
	public String getSaveName(CommandOptions option)
	{
		return option.getSaveText();
	}
	public boolean showpropsHas(CommandOptions option,CommandOptions.DISPROPS disprop)
	{
		return option.showpropsHas(disprop);
	}
	
	/**
	 * Matches the enum constant name, such as "RETRYMAX", and not the save text "retryCount". The
	 * comparison is case-sensitive.
	 */
	public boolean hasOption(String name)
	{
		for (CommandOptions co  : optionsList.keySet())
		{
			if (co.name().equals(name))
			{	
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same lookup as hasOption, but returns null when no constant name matches.
	 */
	public CommandOptions getOptionByName(String name)
	{
		for (CommandOptions co  : optionsList.keySet())
		{
			if (co.name().equals(name))
			{	
				return co;
			}
		}
		return null;
	}
	
	
	/**
	 * The class implements Cloneable, so super.clone does not throw here and result is set before
	 * it is used.
	 */
	@Override
	public TransferOptions clone()
	{
		TransferOptions result = null;
		
		try
		{
			result = (TransferOptions) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		// the clone needs its own map, otherwise both instances share the options
		result.optionsList = new HashMap<CommandOptions,Option>();
		for (CommandOptions co  : optionsList.keySet())
		{
			// Each entry gets a new Option box, but the value object inside is shared. For the
			// Integer and Boolean values set by the constructor this makes no difference, because
			// those types are immutable.
			result.optionsList.put(co, new Option(optionsList.get(co).value));
		}
		return result;
	}
}
